/*
 * Butter Knife binder for TransferInfoActivity. bind finds seven required views by id and casts
 * each into the matching target field. It also wires btnBuy, queryBid and repayPlan to the
 * target's single click(View) method, so that method has to tell the three views apart by the view
 * it receives. unbind clears all seven fields, so the activity must not use them after unbinding.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class TransferInfoActivity$$ViewBinder<T extends TransferInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTransferPrice, "field 'tvTransferPrice'");
    target.tvTransferPrice = finder.castView(view, R.id.tvTransferPrice, "field 'tvTransferPrice'");
    view = finder.findRequiredView(source, R.id.tvTransferSum, "field 'tvTransferSum'");
    target.tvTransferSum = finder.castView(view, R.id.tvTransferSum, "field 'tvTransferSum'");
    view = finder.findRequiredView(source, R.id.tvTransferBillSum, "field 'tvTransferBillSum'");
    target.tvTransferBillSum = finder.castView(view, R.id.tvTransferBillSum, "field 'tvTransferBillSum'");
    // The description names both the field and the method, so an error for a missing view reports
    // both bindings that depend on it.
    view = finder.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'click'");
    target.btnBuy = finder.castView(view, R.id.btnBuy, "field 'btnBuy'");
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap on buy reaches
    // click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.queryBid, "field 'queryBid' and method 'click'");
    target.queryBid = finder.castView(view, R.id.queryBid, "field 'queryBid'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.repayPlan, "field 'repayPlan' and method 'click'");
    target.repayPlan = finder.castView(view, R.id.repayPlan, "field 'repayPlan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvMode, "field 'tvMode'");
    target.tvMode = finder.castView(view, R.id.tvMode, "field 'tvMode'");
  }

  @Override public void unbind(T target) {
    target.tvTransferPrice = null;
    target.tvTransferSum = null;
    target.tvTransferBillSum = null;
    target.btnBuy = null;
    target.queryBid = null;
    target.repayPlan = null;
    target.tvMode = null;
  }
}
