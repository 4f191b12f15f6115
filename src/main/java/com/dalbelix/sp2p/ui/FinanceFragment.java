/*
 * Hosts three finance pages in a ViewPager and keeps a three-button RadioGroup in sync with it. A
 * button change moves the pager, and a swipe checks the matching button and records the page in
 * the static MainActivity.tabSelected. On creation, the stored tab is reopened. Event-bus messages
 * can also switch tabs by clicking a button, which then goes through the same listener chain.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusFinanceSelectd;
import com.dalbelix.sp2p.manager.TitleManager;

public class FinanceFragment extends BaseFragment {

	private View layout;

	/**
	 * Builds the fragment with the requested tab index stored under "selected" in its arguments.
	 */
	public static FinanceFragment getInstance(int selected){
		FinanceFragment fragment = new FinanceFragment();
		Bundle args = new Bundle();
		args.putInt("selected", selected);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		layout = inflater.inflate(R.layout.ly_finance, container, false);
		initView();
		return layout;
	}

	@Override
	protected boolean enableEventBus() {
		return true;
	}

	/**
	 * Maps 0, 1 and 2 to the three buttons, and any other value falls back to the first button;
	 * performClick fires the RadioGroup listener, which then moves the pager.
	 */
	public void onEventMainThread(BusFinanceSelectd event){
		if(event != null){
			if(event.getSelected() == 0){
				find(R.id.planBids, layout).performClick();
			}else if(event.getSelected() == 1){
				find(R.id.rbBids, layout).performClick();
			}else if(event.getSelected() == 2){
				find(R.id.rbTransfer, layout).performClick();
			}else{
				find(R.id.planBids, layout).performClick();
			}
		}
	}

	void initView() {
		new TitleManager(layout).setTitleTxt(R.string.main_tab_financial);
		final RadioGroup rg = (RadioGroup) find(R.id.radiogroup, layout);
		final ViewPager viewpager = (ViewPager) find(R.id.viewpager, layout);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the first two buttons selects page 2.
				if(checkedId == R.id.planBids){
					viewpager.setCurrentItem(0);
				}else if(checkedId == R.id.rbBids){
					viewpager.setCurrentItem(1);
				}else{
					viewpager.setCurrentItem(2);
				}
			}
		});
		viewpager.setAdapter(new FinancePageAdapter(getChildFragmentManager()));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Checking the button here fires onCheckedChanged, which sets the pager to the
				// page it is already on, so the two listeners do not loop.
				if(position == 0){
					rg.check(R.id.planBids);
					MainActivity.tabSelected = 0;
				}else if(position == 1){
					rg.check(R.id.rbBids);
					MainActivity.tabSelected = 1;
				}else{
					rg.check(R.id.rbTransfer);
					MainActivity.tabSelected = 2;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// This runs after both listeners and the adapter are installed, so the simulated click
		// reaches the pager; for example, tabSelected 2 clicks rbTransfer, and the pager then
		// shows TransferFragment.
		if(MainActivity.tabSelected == 0){
			find(R.id.planBids, layout).performClick();
		}else if(MainActivity.tabSelected == 1){
			find(R.id.rbBids, layout).performClick();
		}else{
			find(R.id.rbTransfer, layout).performClick();
		}
	}

	class FinancePageAdapter extends FragmentPagerAdapter{

		public FinancePageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Page 0 gets MInvestFragment with argument 1, page 1 gets InvestFragment with
			// argument 2, and any other position gets a TransferFragment.
			return position == 0 ? MInvestFragment.getInstance(position + 1) :
					position == 1 ? InvestFragment.getInstance(position + 1) : new TransferFragment();
		}

		@Override
		public int getCount() {
			return 3;
		}

	}

}
