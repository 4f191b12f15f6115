/*
 * Connects LoginActivity's fields to the views in its layout and sends clicks on seven views to
 * the activity's single onClick method. bind looks up each id in source through the ButterKnife
 * Finder, casts the view to the field's declared type and stores it on target, attaching a
 * DebouncingOnClickListener wherever a click handler is needed; unbind clears the same fields.
 * bind must run after the layout is in place, because every lookup here is required and fails when
 * an id is absent.
 */
package com.dalbelix.sp2p.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error message raised when the id is missing or
    // the view has the wrong type.
    view = finder.findRequiredView(source, R.id.phone_edt, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.phone_edt, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.pwd_edt, "field 'pwdEdt'");
    target.pwdEdt = finder.castView(view, R.id.pwd_edt, "field 'pwdEdt'");
    view = finder.findRequiredView(source, R.id.forget_pwd_text, "field 'forgetPwdText' and method 'onClick'");
    target.forgetPwdText = finder.castView(view, R.id.forget_pwd_text, "field 'forgetPwdText'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap calls onClick once; onClick then tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_txt, "field 'registerTxt' and method 'onClick'");
    target.registerTxt = finder.castView(view, R.id.register_txt, "field 'registerTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.include_layout, "field 'includeLayout'");
    target.includeLayout = finder.castView(view, R.id.include_layout, "field 'includeLayout'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.company_register_txt, "field 'company_register_txt' and method 'onClick'");
    target.company_register_txt = finder.castView(view, R.id.company_register_txt, "field 'company_register_txt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.changeTypeTv, "field 'changeTypeTv' and method 'onClick'");
    target.changeTypeTv = finder.castView(view, R.id.changeTypeTv, "field 'changeTypeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phoneIconImg, "field 'phoneIconImg'");
    target.phoneIconImg = finder.castView(view, R.id.phoneIconImg, "field 'phoneIconImg'");
    view = finder.findRequiredView(source, R.id.pwdIconImg, "field 'pwdIconImg'");
    target.pwdIconImg = finder.castView(view, R.id.pwdIconImg, "field 'pwdIconImg'");
    // The back view has a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.top_back_lin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned so the activity stops holding its views after unbinding;
   * the click listeners remain on the views themselves.
   */
  @Override public void unbind(T target) {
    target.phoneEdt = null;
    target.pwdEdt = null;
    target.forgetPwdText = null;
    target.registerTxt = null;
    target.loginBtn = null;
    target.includeLayout = null;
    target.bottomLayout = null;
    target.company_register_txt = null;
    target.changeTypeTv = null;
    target.phoneIconImg = null;
    target.pwdIconImg = null;
  }
}
