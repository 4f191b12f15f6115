/*
 * bind finds R.id.tabs and R.id.pager in source, casts them and stores them in the activity's
 * mPagerSlidingTabStrip and mPager fields. findRequiredView fails when a view is missing from the
 * layout. unbind sets both fields back to null.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.gxz.PagerSlidingTabStrip;

public class MyWelfareActivity$$ViewBinder<T extends MyWelfareActivity> implements ButterKnife.ViewBinder<T> {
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
