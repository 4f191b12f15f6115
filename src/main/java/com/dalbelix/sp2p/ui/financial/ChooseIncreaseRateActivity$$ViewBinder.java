/*
 * Looks up the five views that ChooseIncreaseRateActivity uses by their layout ids and assigns
 * them to the activity's fields. It also routes taps on sure_btn to the activity's onClick, and
 * unbind clears the same five fields.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class ChooseIncreaseRateActivity$$ViewBinder<T extends ChooseIncreaseRateActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is missing from the inflated
   * layout, so all five ids must exist in activity_choose_red_packet.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.selectRedTv, "field 'selectRedTv'");
    target.selectRedTv = finder.castView(view, R.id.selectRedTv, "field 'selectRedTv'");
    view = finder.findRequiredView(source, R.id.sure_btn, "field 'sure_btn' and method 'onClick'");
    target.sure_btn = finder.castView(view, R.id.sure_btn, "field 'sure_btn'");
    // DebouncingOnClickListener ignores a click that arrives before it re-enables, so a quick
    // double tap on sure_btn posts one selection, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.flagTv, "field 'flagTv'");
    target.flagTv = finder.castView(view, R.id.flagTv, "field 'flagTv'");
  }

  /**
   * Nulling the fields leaves the activity holding no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.selectRedTv = null;
    target.sure_btn = null;
    target.titleTv = null;
    target.flagTv = null;
  }
}
