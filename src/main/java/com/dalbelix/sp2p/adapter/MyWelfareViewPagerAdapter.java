/*
 * Supplies the pages of a tabbed welfare screen, with one title per CONTENT entry and fragments
 * chosen by position. Positions 0 and 1 show the list fragment for red packets and for coupons,
 * and position 2 shows the reward fragment. Any later position falls back to the red-packet list.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dalbelix.sp2p.ui.mywealth.MyRedPacketListFragment;
import com.dalbelix.sp2p.ui.mywealth.MyRewardFragment;

/**
 * 我的福利适配器
 */
public class MyWelfareViewPagerAdapter extends FragmentPagerAdapter {

	private String[] CONTENT;
	private ViewPageListener listener;

	public ViewPageListener getListener() {
		return listener;
	}

	public void setListener(ViewPageListener listener) {
		this.listener = listener;
	}

	public MyWelfareViewPagerAdapter(FragmentManager fm, String[] CONTENT, Activity context) {
		super(fm);
		this.CONTENT = CONTENT;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
		// each branch creates a new instance.
		Fragment currentFragment = null;

		Bundle data = new Bundle();
		data.putInt("position", position);
		if (position == 0)
			currentFragment = MyRedPacketListFragment.getInstance(0);
		else if (position == 1)
			currentFragment = MyRedPacketListFragment.getInstance(1);// 加息券
		else if (position == 2) {
			currentFragment = new MyRewardFragment();
		} else
			currentFragment = MyRedPacketListFragment.getInstance(0);

		return currentFragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	public interface ViewPageListener {
		public void onPageChanged();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// getCount equals CONTENT.length, so the modulo leaves in-range positions unchanged.
		// Titles are upper-cased, which affects only letters that have case.
		return CONTENT[position % CONTENT.length].toUpperCase();
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}
}
