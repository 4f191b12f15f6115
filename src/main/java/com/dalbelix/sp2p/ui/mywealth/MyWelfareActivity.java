/*
 * Shows a tabbed pager of welfare pages. initData stores the tab titles from R.array.my_welfare in
 * the shared ViewPagerFragmentManager and sets the title bar. initAdapter passes those titles to
 * MyWelfareViewPagerAdapter. setIndicator attaches the tab strip to the pager. The calls in
 * onCreate must stay in this order: titles before the adapter reads them, and the adapter before
 * the strip is attached.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MyWelfareViewPagerAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.ViewPagerFragmentManager;
import com.gxz.PagerSlidingTabStrip;

public class MyWelfareActivity extends BaseActivity  {
	/**
	 * The generated ViewBinder in this package assigns this field directly, so it must not be
	 * private.
	 */
	@Bind(R.id.tabs)
	PagerSlidingTabStrip mPagerSlidingTabStrip;
	@Bind(R.id.pager)
	ViewPager mPager;

	/**
	 * Static, so every instance of this activity shares it, and each onCreate overwrites its
	 * titles.
	 */
	private static ViewPagerFragmentManager manager = new ViewPagerFragmentManager();
	private FragmentPagerAdapter adapter;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_viewpager_manage;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initAdapter();
		setIndicator();
	}

	private void initAdapter() {
		adapter = new MyWelfareViewPagerAdapter(getSupportFragmentManager(), manager.getCONTENT(),context);
		mPager.setAdapter(adapter);
		// Keeps up to 3 pages on each side of the current one alive instead of destroying them.
		mPager.setOffscreenPageLimit(3);
	}


	private void initData() {
		manager.setCONTENT(getResources().getStringArray(R.array.my_welfare));
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt("我的福利");
	}

	private void setIndicator() {
		mPagerSlidingTabStrip.setViewPager(mPager);
		// All three callbacks are empty, so page changes are handled only by the strip itself.
		mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

}
