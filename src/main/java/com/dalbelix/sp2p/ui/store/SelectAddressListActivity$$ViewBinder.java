/*
 * Connects the address list screen's views to its fields through ButterKnife. bind assigns the
 * list, the empty-state layout and the confirm button, and routes the button's clicks to onClick.
 * unbind sets those three fields back to null.
 */
package com.dalbelix.sp2p.ui.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class SelectAddressListActivity$$ViewBinder<T extends SelectAddressListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_lv, "field 'pullLv'");
    target.pullLv = finder.castView(view, R.id.pull_lv, "field 'pullLv'");
    view = finder.findRequiredView(source, R.id.blank_layout, "field 'blankLayout'");
    target.blankLayout = finder.castView(view, R.id.blank_layout, "field 'blankLayout'");
    view = finder.findRequiredView(source, R.id.buy_btn, "field 'buy_btn' and method 'onClick'");
    target.buy_btn = finder.castView(view, R.id.buy_btn, "field 'buy_btn'");
    // The debounced listener drops rapid repeat taps before calling the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.pullLv = null;
    target.blankLayout = null;
    target.buy_btn = null;
  }
}
