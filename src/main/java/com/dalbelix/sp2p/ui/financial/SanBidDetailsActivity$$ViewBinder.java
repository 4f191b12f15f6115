/*
 * Assigns SanBidDetailsActivity's tab strip and pager fields from the views with ids tabs and
 * pager through ButterKnife's finder, requiring both to exist, and unbind sets both fields back to
 * null.
 */
package com.dalbelix.sp2p.ui.financial;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.gxz.PagerSlidingTabStrip;

public class SanBidDetailsActivity$$ViewBinder<T extends com.dalbelix.sp2p.ui.financial.SanBidDetailsActivity> implements ButterKnife.ViewBinder<T> {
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
