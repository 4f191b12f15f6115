/*
 * Binds the notices screen's pull-to-refresh list into target.pullLv with ButterKnife, failing if
 * the id is absent, and clears the field on unbind.
 */
package com.dalbelix.sp2p.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

public class NoticeActivity$$ViewBinder<T extends com.dalbelix.sp2p.ui.NoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_lv, "field 'pullLv'");
    target.pullLv = finder.<PullToRefreshListView>castView(view, R.id.pull_lv, "field 'pullLv'");
  }

  @Override public void unbind(T target) {
    target.pullLv = null;
  }
}
