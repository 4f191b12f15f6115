/*
 * Shows plan details as a swipeable pager with a tab strip. onCreate first stores the tab titles
 * from R.array.m_bid_detail in a static ViewPagerFragmentManager and sets the title bar. It then
 * builds the pager adapter from those titles and the projectIdSign and bidType extras, and finally
 * links the tab strip to the pager. This order makes sure the titles exist before the adapter
 * reads them, and the adapter is set before the strip attaches.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MBidDetailViewPagerAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.ViewPagerFragmentManager;
import com.gxz.PagerSlidingTabStrip;

/**
 * 计划详情
 */
public class MBidDetailsActivity extends BaseActivity {
    private FragmentPagerAdapter adapter;
    /**
     * Static, so one instance and its titles are shared by every MBidDetailsActivity; initData
     * overwrites the titles on each create.
     */
    private static ViewPagerFragmentManager manager = new ViewPagerFragmentManager();

    @Bind(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @Bind(R.id.pager)
    ViewPager mPager;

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
        adapter = new MBidDetailViewPagerAdapter(getSupportFragmentManager(), manager.getCONTENT(), context, getIntent().getStringExtra("projectIdSign"), getIntent().getIntExtra("bidType", 0));
        mPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        mPager.setOffscreenPageLimit(3);
    }


    private void initData() {
        manager.setCONTENT(getResources().getStringArray(R.array.m_bid_detail));
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("计划详情");
    }


    private void setIndicator() {
        mPagerSlidingTabStrip.setViewPager(mPager);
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
