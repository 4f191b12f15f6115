/*
 * Runs the main screen's finance tab under Robolectric against the server that TestSupport starts.
 * Each list's row count is compared with what the server returns for the same page query. Rows are
 * tapped to check the detail screen that opens, and a logged-out tap is checked to lead to login.
 * The helpers wait on the main looper until a fragment's list holds rows, and they account for the
 * list's empty header row.
 */
package com.dalbelix.sp2p.ui;

import static com.dalbelix.sp2p.ui.HomeTest.assertStarted;
import static com.dalbelix.sp2p.ui.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.ui.financial.BidInfoActivity;
import com.dalbelix.sp2p.ui.financial.MBidInfoActivity;
import com.dalbelix.sp2p.ui.financial.TransferInfoActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinanceTest {
    private Activity main;

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
        // The static tab selection is reset before each test so that every test starts from tab 0.
        MainActivity.tabSelected = 0;
    }

    /** The main screen on its finance tab. */
    private void financeTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_financial).performClick();
    }

    /** The pull list of the finance page shown by the given fragment class, once it holds rows. */
    private PullToRefreshListView page(Class<?> cls, int listId) throws Exception {
        final PullToRefreshListView[] view = new PullToRefreshListView[1];
        assertTrue(TestSupport.waitUntil(() -> {
            // Looks up the finance fragment by tag "1" and searches its child fragments for one of
            // the requested class whose view exists.
            Fragment finance = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("1");
            for (Fragment f : finance.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) {
                    view[0] = (PullToRefreshListView) f.getView().findViewById(listId);
                }
            }
            // The header counts as a row, so a count above 1 means at least one data row has
            // arrived.
            return view[0] != null && view[0].getRefreshableView().getCount() > 1;
        }));
        return view[0];
    }

    /** Taps the row of the given item (the list's row 0 is its empty header). */
    private static void tap(PullToRefreshListView view, int item) {
        ListView list = view.getRefreshableView();
        // Item n sits at list position n + 1. Its child index subtracts the first visible
        // position, since only visible rows have child views. Item 1 with first visible 0 is child
        // 2 at position 2.
        list.performItemClick(list.getChildAt(item + 1 - list.getFirstVisiblePosition()), item + 1, item + 1);
    }

    private static int rows(PullToRefreshListView view) {
        // Excludes the header row.
        return view.getRefreshableView().getCount() - 1;
    }

    @Test
    public void plansBidsAndDebtsShowFiveAPageAndOpenTheirDetails() throws Exception {
        TestSupport.loginNewUser(false);
        financeTab();
        // Asks the server for the same page and size so the expected rows are known.
        JSONArray plans = TestSupport.call("OPT=611&currPage=1&pageSize=5").getJSONArray("records");
        PullToRefreshListView planList = page(MInvestFragment.class, R.id.m_bid_PullToRefreshListView);
        assertEquals(plans.length(), rows(planList));
        tap(planList, 1);
        Activity plan = TestSupport.nextScreen();
        assertTrue(plan instanceof MBidInfoActivity);
        assertTrue(TestSupport.waitUntil(() -> text(plan, R.id.top_title_txt).equals(plans.getJSONObject(1).getString("title"))));

        main.findViewById(R.id.rbBids).performClick();
        PullToRefreshListView bidList = page(InvestFragment.class, R.id.finacial_PullToRefreshListView);
        // The first page of bids holds five rows.
        assertEquals(5, rows(bidList));
        ListView list = bidList.getRefreshableView();
        // Scrolls to the last row so that isReadyForPullEnd can hold before the pull.
        list.setSelection(list.getCount() - 1);
        assertTrue(TestSupport.waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1));
        // After this pull, the list should hold as many rows as a ten-record query on the server
        // returns.
        HomeTest.pull(bidList, false);
        JSONArray bids = TestSupport.call("OPT=311&currPage=1&pageSize=10").getJSONArray("records");
        assertTrue(TestSupport.waitUntil(() -> rows(bidList) == bids.length()));
        // Scrolls again so the new last row has a child view for tap to find.
        list.setSelection(list.getCount() - 1);
        assertTrue(TestSupport.waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1));
        tap(bidList, bids.length() - 1);
        Activity bid = TestSupport.nextScreen();
        assertTrue(bid instanceof BidInfoActivity);
        assertTrue(TestSupport.waitUntil(() -> text(bid, R.id.top_title_txt).equals(bids.getJSONObject(bids.length() - 1).getString("title"))));

        main.findViewById(R.id.rbTransfer).performClick();
        JSONArray debts = TestSupport.call("OPT=331&currPage=1&pageSize=5").getJSONArray("records");
        PullToRefreshListView debtList = page(TransferFragment.class, R.id.finacial_PullToRefreshListView);
        assertEquals(debts.length(), rows(debtList));
        // Opening a debt from row 0 should show its transfer price with the 元 suffix.
        tap(debtList, 0);
        Activity debt = TestSupport.nextScreen();
        assertTrue(debt instanceof TransferInfoActivity);
        assertTrue(TestSupport.waitUntil(() -> text(debt, R.id.tvTransferPrice).equals(debts.getJSONObject(0).getString("transfer_price") + "元")));
    }

    @Test
    public void loggedOutTapsOnPlansAndBidsAskForLogin() throws Exception {
        financeTab();
        PullToRefreshListView planList = page(MInvestFragment.class, R.id.m_bid_PullToRefreshListView);
        // Logged out, a tap on a row is expected to start LoginActivity instead of a detail
        // screen.
        tap(planList, 0);
        assertStarted(LoginActivity.class);
        main.findViewById(R.id.rbBids).performClick();
        PullToRefreshListView bidList = page(InvestFragment.class, R.id.finacial_PullToRefreshListView);
        tap(bidList, 0);
        assertStarted(LoginActivity.class);
    }
}
