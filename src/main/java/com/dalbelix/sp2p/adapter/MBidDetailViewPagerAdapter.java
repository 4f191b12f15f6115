/*
 * Supplies the bid-detail ViewPager with its pages. Each page is made through a getInstance
 * factory that receives the bid id given to the constructor, and the project detail page also
 * receives the bid type. Titles and the page count come from the string array, so the array's
 * length decides how many pages exist.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dalbelix.sp2p.ui.financial.MBidInvestRecordsFragment;
import com.dalbelix.sp2p.ui.financial.MBidWaitInvetListFragment;
import com.dalbelix.sp2p.ui.financial.MBidWaitTransferListFragment;
import com.dalbelix.sp2p.ui.financial.MProjectDetaiFragment;

/**
 * 
 * 标详情 viewPager 适配器
 * 
 */
public class MBidDetailViewPagerAdapter extends FragmentPagerAdapter {

	private String[] CONTENT;
	private ViewPageListener listener;
	String bidId;
	int bidType;

	public interface ViewPageListener {
		void onPageChanged();
	}

	public ViewPageListener getListener() {
		return listener;
	}

	public void setListener(ViewPageListener listener) {
		this.listener = listener;
	}

	public MBidDetailViewPagerAdapter(FragmentManager fm, String[] CONTENT,
			Activity context, String bidId, int bidType) {
		super(fm);
		this.CONTENT = CONTENT;
		this.bidId = bidId;
		this.bidType = bidType;

	}

	@Override
	public Fragment getItem(int position) {
		Bundle arguments = new Bundle();
		arguments.putInt("position", position);
		// Position 0 and any position beyond 3 get the project detail fragment, so a title array
		// longer than four entries repeats that page after the fourth tab.
		return position == 0 ? MProjectDetaiFragment.getInstance(bidId, bidType)
				: position == 1 ? MBidWaitInvetListFragment.getInstance(bidId)
						: position == 2 ? MBidWaitTransferListFragment
								.getInstance(bidId) : position == 3 ? MBidInvestRecordsFragment
								.getInstance(bidId) : MProjectDetaiFragment
								.getInstance(bidId, bidType);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		return super.instantiateItem(container, position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are returned as given, without lower-casing. The modulo keeps the index inside
		// the array.
		return CONTENT[position % CONTENT.length];
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}
}
