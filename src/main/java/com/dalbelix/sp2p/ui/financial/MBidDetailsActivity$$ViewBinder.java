/*
 * Fills the tab strip and pager fields of MBidDetailsActivity from the views with ids tabs and
 * pager, and fails if either view is absent or has the wrong type. Unbind clears both references.
 */
package com.dalbelix.sp2p.ui.financial;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.gxz.PagerSlidingTabStrip;

public class MBidDetailsActivity$$ViewBinder<T extends MBidDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = finder.castView(view, R.id.tabs, "field 'mPagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    target.mPagerSlidingTabStrip = null;
    target.mPager = null;
  }
}
