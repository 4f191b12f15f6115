/*
 * Looks up ChooseRedPacketActivity's list, summary text and confirm button by id and sends
 * sure_btn taps to the activity's onClick; unbind clears all three fields.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class ChooseRedPacketActivity$$ViewBinder<T extends ChooseRedPacketActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description if an id is absent from the inflated
   * layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.selectRedTv, "field 'selectRedTv'");
    target.selectRedTv = finder.castView(view, R.id.selectRedTv, "field 'selectRedTv'");
    view = finder.findRequiredView(source, R.id.sure_btn, "field 'sure_btn' and method 'onClick'");
    target.sure_btn = finder.castView(view, R.id.sure_btn, "field 'sure_btn'");
    // Debouncing drops a second quick tap, so the selection is posted once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.selectRedTv = null;
    target.sure_btn = null;
  }
}
