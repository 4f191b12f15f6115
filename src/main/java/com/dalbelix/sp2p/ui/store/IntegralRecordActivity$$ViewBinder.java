/*
 * Binds the required pull-to-refresh list with id pull_lv to the activity's pullLv field when the
 * layout is attached, and sets it back to null on unbind.
 */
package com.dalbelix.sp2p.ui.store;

import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

public class IntegralRecordActivity$$ViewBinder<T extends IntegralRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_lv, "field 'pullLv'");
    target.pullLv = finder.castView(view, R.id.pull_lv, "field 'pullLv'");
  }

  @Override
  public void unbind(T target) {
    target.pullLv = null;
  }
}
