/*
 * Binds ExperienceDetailActivity's views. bind looks up seven required views by id, casts them
 * into the target's fields, and routes clicks on btnBuy, add_img, reduce_img, tvDetails and
 * tvRecords to target.click. unbind nulls the same seven fields, so the activity keeps no
 * references to those views afterwards.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class ExperienceDetailActivity$$ViewBinder<T extends ExperienceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the description text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.edtInput, "field 'edtInput'");
    target.edtInput = finder.castView(view, R.id.edtInput, "field 'edtInput'");
    view = finder.findRequiredView(source, R.id.tvProfit, "field 'tvProfit'");
    target.tvProfit = finder.castView(view, R.id.tvProfit, "field 'tvProfit'");
    view = finder.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod'");
    target.tvPeriod = finder.castView(view, R.id.tvPeriod, "field 'tvPeriod'");
    // btnBuy is both a bound field and a click source, so its description names both uses.
    view = finder.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'click'");
    target.btnBuy = finder.castView(view, R.id.btnBuy, "field 'btnBuy'");
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run, so a quick double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvApr, "field 'tvApr'");
    target.tvApr = finder.castView(view, R.id.tvApr, "field 'tvApr'");
    view = finder.findRequiredView(source, R.id.tvMinInvest, "field 'tvMinInvest'");
    target.tvMinInvest = finder.castView(view, R.id.tvMinInvest, "field 'tvMinInvest'");
    view = finder.findRequiredView(source, R.id.tvMode, "field 'tvMode'");
    target.tvMode = finder.castView(view, R.id.tvMode, "field 'tvMode'");
    // The add, reduce, details and records views have no fields. They are looked up only to attach
    // the shared handler, so click must tell them apart by the view passed in.
    view = finder.findRequiredView(source, R.id.add_img, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reduce_img, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDetails, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvRecords, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.edtInput = null;
    target.tvProfit = null;
    target.tvPeriod = null;
    target.btnBuy = null;
    target.tvApr = null;
    target.tvMinInvest = null;
    target.tvMode = null;
  }
}
