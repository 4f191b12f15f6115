/*
 * Binds the bid screen's views to fields of BidInfoActivity, or a subclass of it, and releases
 * them again. bind looks up each view id in the given source through the finder, casts the view to
 * the field's declared type and stores it on the target. unbind sets the same ten fields back to
 * null, so the target stops holding the views once it is unbound.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.LabelTextRow;

public class BidInfoActivity$$ViewBinder<T extends BidInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted field description in its message, when the id is
    // absent from the source, so each of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.item_redpacket, "field 'redPacketLabel'");
    target.redPacketLabel = (LabelTextRow) finder.castView(view, R.id.item_redpacket, "field 'redPacketLabel'");
    view = finder.findRequiredView(source, R.id.item_raise, "field 'raiseLabel'");
    target.raiseLabel = (LabelTextRow) finder.castView(view, R.id.item_raise, "field 'raiseLabel'");
    view = finder.findRequiredView(source, R.id.item_realpay, "field 'realPayLabel'");
    target.realPayLabel = (LabelTextRow) finder.castView(view, R.id.item_realpay, "field 'realPayLabel'");
    view = finder.findRequiredView(source, R.id.item_income, "field 'incomeLabel'");
    target.incomeLabel = (LabelTextRow) finder.castView(view, R.id.item_income, "field 'incomeLabel'");
    view = finder.findRequiredView(source, R.id.details_layout, "field 'item_details'");
    target.item_details = (LabelTextRow) finder.castView(view, R.id.details_layout, "field 'item_details'");
    view = finder.findRequiredView(source, R.id.choose_income_layout, "field 'choose_income_layout'");
    target.choose_income_layout = (RelativeLayout) finder.castView(view, R.id.choose_income_layout, "field 'choose_income_layout'");
    view = finder.findRequiredView(source, R.id.progressTv, "field 'progressTv'");
    target.progressTv = (TextView) finder.castView(view, R.id.progressTv, "field 'progressTv'");
    view = finder.findRequiredView(source, R.id.planAmountTv, "field 'planAmountTv'");
    target.planAmountTv = (TextView) finder.castView(view, R.id.planAmountTv, "field 'planAmountTv'");
    view = finder.findRequiredView(source, R.id.available_balance_txt, "field 'available_balance_txt'");
    target.available_balance_txt = (TextView) finder.castView(view, R.id.available_balance_txt, "field 'available_balance_txt'");
    // flow is declared as a plain View, so it is stored directly without a castView step.
    view = finder.findRequiredView(source, R.id.flow, "field 'flow'");
    target.flow = view;
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields bind assigned; a later bind fills them again.
    target.redPacketLabel = null;
    target.raiseLabel = null;
    target.realPayLabel = null;
    target.incomeLabel = null;
    target.item_details = null;
    target.choose_income_layout = null;
    target.progressTv = null;
    target.planAmountTv = null;
    target.available_balance_txt = null;
    target.flow = null;
  }
}
