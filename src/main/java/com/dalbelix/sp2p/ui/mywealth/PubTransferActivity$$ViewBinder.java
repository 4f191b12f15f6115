/*
 * Binds the publishing screen's views to the activity's fields and wires two click handlers: bind
 * looks up each view by id, casts it to the field's type and assigns it, and unbind later clears
 * those same eight fields. bind has to run after the layout is in place so that every id can be
 * found.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class PubTransferActivity$$ViewBinder<T extends PubTransferActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description if the id is absent, so every
    // id used here must exist in the layout.
    view = finder.findRequiredView(source, R.id.btnPub, "field 'btnPub' and method 'click'");
    target.btnPub = finder.castView(view, R.id.btnPub, "field 'btnPub'");
    // Clicks on btnPub call click on the captured target activity, with quick repeated clicks
    // debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
    view = finder.findRequiredView(source, R.id.tvCorpus, "field 'tvCorpus'");
    target.tvCorpus = finder.castView(view, R.id.tvCorpus, "field 'tvCorpus'");
    view = finder.findRequiredView(source, R.id.tvInterest, "field 'tvInterest'");
    target.tvInterest = finder.castView(view, R.id.tvInterest, "field 'tvInterest'");
    // tvPeriod is both a field and a click target; clicking it calls choosePeriod.
    view = finder.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod' and method 'choosePeriod'");
    target.tvPeriod = finder.castView(view, R.id.tvPeriod, "field 'tvPeriod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choosePeriod();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTransferAmt, "field 'tvTransferAmt'");
    target.tvTransferAmt = finder.castView(view, R.id.tvTransferAmt, "field 'tvTransferAmt'");
    view = finder.findRequiredView(source, R.id.tvPeriodSum, "field 'tvPeriodSum'");
    target.tvPeriodSum = finder.castView(view, R.id.tvPeriodSum, "field 'tvPeriodSum'");
    view = finder.findRequiredView(source, R.id.edtTitle, "field 'edtTitle'");
    target.edtTitle = finder.castView(view, R.id.edtTitle, "field 'edtTitle'");
    view = finder.findRequiredView(source, R.id.edtPrice, "field 'edtPrice'");
    target.edtPrice = finder.castView(view, R.id.edtPrice, "field 'edtPrice'");
  }

  /**
   * Sets the same eight fields back to null, so any code that touches them after this must expect
   * null.
   */
  @Override public void unbind(T target) {
    target.btnPub = null;
    target.tvCorpus = null;
    target.tvInterest = null;
    target.tvPeriod = null;
    target.tvTransferAmt = null;
    target.tvPeriodSum = null;
    target.edtTitle = null;
    target.edtPrice = null;
  }
}
