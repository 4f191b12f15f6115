/*
 * Binds the register screen's views into the matching fields of a CompanyRegisterActivity and
 * routes its clicks into that activity's onClick. bind runs first and fills fourteen view fields;
 * five views also get a debouncing click listener that forwards the clicked view to
 * target.onClick, where the view id decides the action. unbind later clears the same fourteen
 * fields so the activity stops holding the views.
 */
package com.dalbelix.sp2p.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class CompanyRegisterActivity$$ViewBinder<T extends CompanyRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source and cast to the declared field type. The quoted
   * description only appears in the error ButterKnife raises when a required view is missing from
   * the layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_edt, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.phone_edt, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.img_code_edt, "field 'imgCodeEdt'");
    target.imgCodeEdt = finder.castView(view, R.id.img_code_edt, "field 'imgCodeEdt'");
    view = finder.findRequiredView(source, R.id.phone_code_edt, "field 'phoneCodeEdt'");
    target.phoneCodeEdt = finder.castView(view, R.id.phone_code_edt, "field 'phoneCodeEdt'");
    view = finder.findRequiredView(source, R.id.pwd_edt, "field 'pwdEdt'");
    target.pwdEdt = finder.castView(view, R.id.pwd_edt, "field 'pwdEdt'");
    view = finder.findRequiredView(source, R.id.invite_edt, "field 'inviteEdt'");
    target.inviteEdt = finder.castView(view, R.id.invite_edt, "field 'inviteEdt'");
    view = finder.findRequiredView(source, R.id.business_licensence_edt, "field 'businessLicensenceEdt'");
    target.businessLicensenceEdt = finder.castView(view, R.id.business_licensence_edt, "field 'businessLicensenceEdt'");
    view = finder.findRequiredView(source, R.id.company_name_edt, "field 'companyNameEdt'");
    target.companyNameEdt = finder.castView(view, R.id.company_name_edt, "field 'companyNameEdt'");
    view = finder.findRequiredView(source, R.id.pwd_cb, "field 'pwdCb'");
    target.pwdCb = finder.castView(view, R.id.pwd_cb, "field 'pwdCb'");
    view = finder.findRequiredView(source, R.id.c_check_cb, "field 'cCheckCb'");
    target.cCheckCb = finder.castView(view, R.id.c_check_cb, "field 'cCheckCb'");
    view = finder.findRequiredView(source, R.id.radio2, "field 'radio2'");
    target.radio2 = finder.castView(view, R.id.radio2, "field 'radio2'");
    // agreementTv is both stored in a field and made clickable, so the lookup description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.agreement_tv, "field 'agreementTv' and method 'onClick'");
    target.agreementTv = finder.castView(view, R.id.agreement_tv, "field 'agreementTv'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // double tap on these views reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = finder.castView(view, R.id.sure_btn, "field 'sureBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.get_code_btn, "field 'getCodeBtn' and method 'onClick'");
    target.getCodeBtn = finder.castView(view, R.id.get_code_btn, "field 'getCodeBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_code, "field 'imgCode' and method 'onClick'");
    target.imgCode = finder.castView(view, R.id.img_code, "field 'imgCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The back area is only given a click listener and no field, which is why unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.top_back_lin, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are nulled here; the click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.phoneEdt = null;
    target.imgCodeEdt = null;
    target.phoneCodeEdt = null;
    target.pwdEdt = null;
    target.inviteEdt = null;
    target.businessLicensenceEdt = null;
    target.companyNameEdt = null;
    target.pwdCb = null;
    target.cCheckCb = null;
    target.radio2 = null;
    target.agreementTv = null;
    target.sureBtn = null;
    target.getCodeBtn = null;
    target.imgCode = null;
  }
}
