/*
 * Supplies a ViewPager with its asset-management pages, one fragment per tab, and takes the tab
 * titles and the tab count from the string array passed to the constructor. FragmentPagerAdapter
 * calls getItem only for a page that has no fragment yet, so each call builds a new fragment.
 * getCount and getPageTitle both read the same array.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dalbelix.sp2p.ui.mywealth.MBidAssertsManageListFragment;
import com.dalbelix.sp2p.ui.mywealth.MyInvestFragment;
import com.dalbelix.sp2p.ui.mywealth.MyLoanFragment;
import com.dalbelix.sp2p.ui.mywealth.TransferAndAssignListFragment;

/**
 * 
 * 资产管理ViewPeger适配器
 * 
 */
public class AssertsManagerViewPagerAdapter extends FragmentPagerAdapter {

	private String[] CONTENT;
	private ViewPageListener listener;
	public interface ViewPageListener{
		void onPageChanged();
	}
	public ViewPageListener getListener() {
		return listener;
	}

	public void setListener(ViewPageListener listener) {
		this.listener = listener;
	}
	public AssertsManagerViewPagerAdapter(FragmentManager fm, String[] CONTENT,
			Activity context) {
		super(fm);
		this.CONTENT = CONTENT;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle arguments = new Bundle();
		arguments.putInt("position", position);
		// Positions 0 to 3 map to fixed fragment types. Any other position falls back to the same
		// type as position 0, so a title array longer than four entries repeats that page.
		return position ==0? new MBidAssertsManageListFragment()
				:position ==1?new MyLoanFragment()
				:position == 2?new MyInvestFragment()
				:position == 3?new TransferAndAssignListFragment():new MBidAssertsManageListFragment();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return CONTENT[position % CONTENT.length].toLowerCase();
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}
}
