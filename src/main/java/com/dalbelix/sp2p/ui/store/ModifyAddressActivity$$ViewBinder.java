/*
 * Connects the address-editing screen's views to its fields through ButterKnife. bind looks up
 * each required view in source by its id and casts it to the field's type before assigning it. It
 * also attaches click forwarding for the region, street and confirm views, and all three go to the
 * single target.onClick. unbind sets every bound field back to null so the activity no longer
 * holds the views.
 */
package com.dalbelix.sp2p.ui.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class ModifyAddressActivity$$ViewBinder<T extends ModifyAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks this id, so a
    // renamed or removed view shows up as an error at bind time.
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.phone_edt, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.phone_edt, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.region_tv, "field 'regionTv' and method 'onClick'");
    target.regionTv = finder.castView(view, R.id.region_tv, "field 'regionTv'");
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onClick, which then
    // tells the three views apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.street_tv, "field 'streetTv' and method 'onClick'");
    target.streetTv = finder.castView(view, R.id.street_tv, "field 'streetTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.details_edt, "field 'detailsEdt'");
    target.detailsEdt = finder.castView(view, R.id.details_edt, "field 'detailsEdt'");
    view = finder.findRequiredView(source, R.id.postCodeEdt, "field 'postCodeEdt'");
    target.postCodeEdt = finder.castView(view, R.id.postCodeEdt, "field 'postCodeEdt'");
    view = finder.findRequiredView(source, R.id.check_box, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.check_box, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = finder.castView(view, R.id.sure_btn, "field 'sureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields, not the click listeners set on the views in bind.
   */
  @Override public void unbind(T target) {
    target.nameTv = null;
    target.phoneEdt = null;
    target.regionTv = null;
    target.streetTv = null;
    target.detailsEdt = null;
    target.postCodeEdt = null;
    target.checkBox = null;
    target.sureBtn = null;
  }
}
