/*
 * Binds the activity's annotated view fields to views in its layout and later lets go of them.
 * bind looks up each view by resource id with the finder's required lookup, then casts it to the
 * field's declared type; the quoted field name is passed along so a failed lookup or cast can name
 * the field. unbind sets the same fourteen fields back to null so the activity stops holding the
 * views.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.LabelTextRow;

public class MBidInfoActivity$$ViewBinder<T extends MBidInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is ButterKnife's lookup that fails when the id is absent, so the layout must
   * already be set on the source before bind runs and no bound field is ever left null here.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_redpacket, "field 'redPacketLabel'");
    target.redPacketLabel = (LabelTextRow) finder.castView(view, R.id.item_redpacket, "field 'redPacketLabel'");
    view = finder.findRequiredView(source, R.id.item_raise, "field 'raiseLabel'");
    target.raiseLabel = (LabelTextRow) finder.castView(view, R.id.item_raise, "field 'raiseLabel'");
    view = finder.findRequiredView(source, R.id.item_realpay, "field 'realPayLabel'");
    target.realPayLabel = (LabelTextRow) finder.castView(view, R.id.item_realpay, "field 'realPayLabel'");
    view = finder.findRequiredView(source, R.id.item_income, "field 'incomeLabel'");
    target.incomeLabel = (LabelTextRow) finder.castView(view, R.id.item_income, "field 'incomeLabel'");
    // The field name and the id differ here: item_details is filled from details_layout, and the
    // quoted name is what an error would report.
    view = finder.findRequiredView(source, R.id.details_layout, "field 'item_details'");
    target.item_details = (LabelTextRow) finder.castView(view, R.id.details_layout, "field 'item_details'");
    view = finder.findRequiredView(source, R.id.choose_income_layout, "field 'choose_income_layout'");
    target.choose_income_layout = (RelativeLayout) finder.castView(view, R.id.choose_income_layout, "field 'choose_income_layout'");
    view = finder.findRequiredView(source, R.id.planAmountTv, "field 'planAmountTv'");
    target.planAmountTv = (TextView) finder.castView(view, R.id.planAmountTv, "field 'planAmountTv'");
    view = finder.findRequiredView(source, R.id.neededAmountTv, "field 'neededAmountTv'");
    target.neededAmountTv = (TextView) finder.castView(view, R.id.neededAmountTv, "field 'neededAmountTv'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressbar'");
    target.progressbar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.progressTv, "field 'progressTv'");
    target.progressTv = (TextView) finder.castView(view, R.id.progressTv, "field 'progressTv'");
    view = finder.findRequiredView(source, R.id.available_balance_txt, "field 'available_balance_txt'");
    target.available_balance_txt = (TextView) finder.castView(view, R.id.available_balance_txt, "field 'available_balance_txt'");
    view = finder.findRequiredView(source, R.id.income_futou, "field 'futouRadioButton'");
    target.futouRadioButton = (RadioButton) finder.castView(view, R.id.income_futou, "field 'futouRadioButton'");
    view = finder.findRequiredView(source, R.id.income_fanhuan, "field 'fanhuanRadioButton'");
    target.fanhuanRadioButton = (RadioButton) finder.castView(view, R.id.income_fanhuan, "field 'fanhuanRadioButton'");
    // flow is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.flow, "field 'flow'");
    target.flow = view;
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind one field at a time; a field added to bind needs a matching null here or the
    // view outlives the binding.
    target.redPacketLabel = null;
    target.raiseLabel = null;
    target.realPayLabel = null;
    target.incomeLabel = null;
    target.item_details = null;
    target.choose_income_layout = null;
    target.planAmountTv = null;
    target.neededAmountTv = null;
    target.progressbar = null;
    target.progressTv = null;
    target.available_balance_txt = null;
    target.futouRadioButton = null;
    target.fanhuanRadioButton = null;
    target.flow = null;
  }
}
