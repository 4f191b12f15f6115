/*
 * A project detail screen with a tab strip over a ViewPager. onCreate runs initData, which loads
 * the tab titles into the static manager and sets the title bar, then initAdapter, which passes
 * those titles and the "bidId" extra to the pager adapter, then setIndicator, which attaches the
 * strip to the pager. initData must run before initAdapter, because the adapter reads the titles
 * from the manager.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.SanBidDetailViewPagerAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.ViewPagerFragmentManager;
import com.gxz.PagerSlidingTabStrip;

public class SanBidDetailsActivity extends BaseActivity {

    @Bind(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @Bind(R.id.pager)
    ViewPager mPager;

    /**
     * The manager is static, so every instance shares it, and each onCreate overwrites its titles.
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
        //初始化adapter
        initAdapter();
        //设置指示器
        setIndicator();
    }

    private void initAdapter() {
        //设置适配器
        adapter = new SanBidDetailViewPagerAdapter(getSupportFragmentManager(), manager.getCONTENT(), context, getIntent().getStringExtra("bidId"));
        mPager.setAdapter(adapter);
        // Up to three pages on each side of the current one are kept alive, so switching tabs does
        // not rebuild them.
        mPager.setOffscreenPageLimit(3);
    }

    private void initData() {
        manager.setCONTENT(this.getResources().getStringArray(R.array.san_bid_detail));
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("项目详情");
    }

    private void setIndicator() {
        mPagerSlidingTabStrip.setViewPager(mPager);
        // All three callbacks are empty, so page changes trigger nothing extra here.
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
