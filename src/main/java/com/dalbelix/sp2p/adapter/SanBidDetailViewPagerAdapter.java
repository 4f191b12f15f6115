/*
 * Feeds four detail pages for one bid to a ViewPager, each built from the same bidId: project
 * detail, project files, investment records and repayment plan, in that order. Tab titles and the
 * page count both come from the CONTENT array, so the array's length decides how many pages exist.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dalbelix.sp2p.ui.financial.SanBidInvetRecordsListFragment;
import com.dalbelix.sp2p.ui.financial.SanBidProjectDetaiFragment;
import com.dalbelix.sp2p.ui.financial.SanPaymentPlanRecordsListFragment;
import com.dalbelix.sp2p.ui.financial.SanProjectFileListFragment;

public class SanBidDetailViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Tab titles indexed by page position; the length of this array is also the page count.
     */
    private String[] CONTENT;
    private ViewPageListener listener;
    String bidId;

    public ViewPageListener getListener() {
        return listener;
    }

    public void setListener(ViewPageListener listener) {
        this.listener = listener;
    }

    public SanBidDetailViewPagerAdapter(FragmentManager fm, String[] CONTENT, Activity context, String bidId) {
        super(fm);
        this.CONTENT = CONTENT;
        this.bidId = bidId;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle data = new Bundle();
        data.putInt("position", position);
        // Positions 0 to 3 map to the four fragments. Any higher position, which is reachable only
        // when CONTENT has more than four entries, falls back to the project detail fragment.
        if (position == 0) {
            return SanBidProjectDetaiFragment.getInstance(bidId);
        } else if (position == 1) {
            return SanProjectFileListFragment.getInstance(bidId);
        } else if (position == 2) {
            return SanBidInvetRecordsListFragment.getInstance(bidId);
        } else if (position == 3) {
            return SanPaymentPlanRecordsListFragment.getInstance(bidId);
        }
        return SanBidProjectDetaiFragment.getInstance(bidId);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Because getCount equals CONTENT.length, the modulo leaves valid positions unchanged:
        // position 2 of 4 gives CONTENT[2], upper-cased.
        return CONTENT[position % CONTENT.length].toUpperCase();
    }

    @Override
    public int getCount() {
        return CONTENT.length;
    }

    public interface ViewPageListener {
        public void onPageChanged();
    }
}
