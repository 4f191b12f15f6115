/*
 * Opens the bid screen and the plan screen directly from intents like those the home tab sends,
 * then follows their links to investor records, repayment plans, detail tabs, the document grid
 * and downloads. Expected figures come from the test server, either as fixed values of its bids or
 * from direct calls with the OPT codes the screens use. The static helpers build those screens and
 * wait for their amounts, find a tab page by fragment class, and count or read pull-to-refresh
 * list rows without headers and footers. Each test logs in a new user first.
 */
package com.dalbelix.sp2p.ui.financial;

import static com.dalbelix.sp2p.ui.financial.InvestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.ui.HomeTest;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshGridView;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The records, repayment plans and detail tabs that the bid and plan screens open. */
@RunWith(RobolectricTestRunner.class)
public class BidDetailsTest {
    /**
     * The default bid's plain id; firstRecords asks for the same bid, signed.
     */
    static final String BID = "1001";

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void bidRecordsAndRepaymentPlanFromTheBidScreen() throws Exception {
        TestSupport.loginNewUser(false);
        Activity bid = bidScreen();
        bid.findViewById(R.id.bid_records_txt).performClick();
        Activity records = TestSupport.nextScreen();
        assertTrue(records instanceof BidRecordsActivity);
        // The expected row count comes from the server's first page, so the screen must load
        // exactly one page.
        int count = firstRecords();
        View screen = records.findViewById(android.R.id.content);
        assertTrue(TestSupport.waitUntil(() -> rows(screen) == count));

        bid.findViewById(R.id.payment_paly_txt).performClick();
        Activity plan = TestSupport.nextScreen();
        View planView = plan.findViewById(android.R.id.content);
        // The bid's plan has six instalments, and the first reads "1/6" with 800.00.
        assertTrue(TestSupport.waitUntil(() -> rows(planView) == 6));
        assertEquals("1/6", row(planView, 0, R.id.number_txt));
        assertEquals("800.00", row(planView, 0, R.id.amount_txt));
        // pulling the plan down loads it again and ends the refresh
        PullToRefreshListView planList = (PullToRefreshListView) planView.findViewById(R.id.app_pulltorefreshlistView);
        HomeTest.pull(planList, true);
        // Child 0 of the pull view is visible right after the pull and goes back to GONE once the
        // reload ends, with the rows unchanged.
        assertEquals(View.VISIBLE, planList.getChildAt(0).getVisibility());
        assertTrue(TestSupport.waitUntil(() -> planList.getChildAt(0).getVisibility() == View.GONE && rows(planView) == 6));

        // a plan has no repayment plan of its own: the screen says so instead of failing on the plan's id
        planScreen().findViewById(R.id.payment_paly_txt).performClick();
        // The started screen itself is not checked, only the toast it shows.
        TestSupport.nextScreen();
        assertEquals("请求参数错误，无法获取数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailTabsOfABidAndOfAPlan() throws Exception {
        TestSupport.loginNewUser(false);
        Activity bid = bidScreen();
        bid.findViewById(R.id.details_layout).performClick();
        Activity tabs = TestSupport.nextScreen();
        assertTrue(tabs instanceof SanBidDetailsActivity);
        int count = firstRecords();
        // All three parts of the tabs screen must be filled: the amount text, one page of investor
        // records and the six-row plan.
        assertTrue(TestSupport.waitUntil(() -> text(tabs, R.id.investAmountTv).equals("本期融资金额：100000.00元")
                && rows(page(tabs, SanBidInvetRecordsListFragment.class)) == count
                && rows(page(tabs, SanPaymentPlanRecordsListFragment.class)) == 6));
        GridView files = ((PullToRefreshGridView) tabs.findViewById(R.id.pull_grid)).getRefreshableView();
        assertTrue(TestSupport.waitUntil(() -> files.getAdapter() != null && files.getAdapter().getCount() > 2));
        // The adapter's view for the second-to-last file is built fresh and clicked, so the grid
        // need not have laid it out; its dialog title is checked next.
        files.getAdapter().getView(files.getAdapter().getCount() - 2, null, files).performClick();
        assertEquals("借款合同", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.title)).getText().toString());
        // Loan details from the bid screen show the same amount text as the tabs screen.
        bid.findViewById(R.id.loan_the_details_txt).performClick();
        Activity loan = TestSupport.nextScreen();
        assertTrue(TestSupport.waitUntil(() -> text(loan, R.id.investAmountTv).equals("本期融资金额：100000.00元")));

        Activity plan = planScreen();
        String sign = plan.getIntent().getStringExtra("projectIdSign");
        plan.findViewById(R.id.details_layout).performClick();
        Activity planTabs = TestSupport.nextScreen();
        assertTrue(planTabs instanceof MBidDetailsActivity);
        // Same page and page size as the plan tabs use, so their counts and the join total must
        // match these answers.
        JSONObject joined = TestSupport.call("OPT=624&currPage=1&pageSize=18&projectIdSign=" + sign);
        JSONObject debts = TestSupport.call("OPT=617&currPage=1&pageSize=18&projectIdSign=" + sign);
        // The wait covers the title, the three waiting investments, the waiting transfers and the
        // join count; the investor record rows are checked right after it.
        assertTrue(TestSupport.waitUntil(() -> text(planTabs, R.id.productTitleTv).equals("计划名称：稳盈计划-3月")
                && rows(page(planTabs, MBidWaitInvetListFragment.class)) == 3
                && rows(page(planTabs, MBidWaitTransferListFragment.class)) == debts.getJSONArray("records").length()
                && text(planTabs, R.id.joinCountTv).equals(joined.getString("totalCount"))));
        assertEquals(joined.getJSONArray("records").length(), rows(page(planTabs, MBidInvestRecordsFragment.class)));
        planTabs.findViewById(R.id.mProductTv_Two).performClick();
        DownloadManager downloads = (DownloadManager) planTabs.getSystemService(Context.DOWNLOAD_SERVICE);
        // The second product link queues a download of OPT=615's url.
        assertEquals(TestSupport.call("OPT=615&projectIdSign=" + sign).getString("url"),
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void theRepaymentPlanTabOfATwelveMonthBidComesTenRowsAPage() throws Exception {
        TestSupport.loginNewUser(false);
        // Bid 1002 has a twelve-month plan, which comes ten rows a page.
        bidScreen("1002").findViewById(R.id.details_layout).performClick();
        Activity tabs = TestSupport.nextScreen();
        assertTrue(TestSupport.waitUntil(() -> rows(page(tabs, SanPaymentPlanRecordsListFragment.class)) == 10));
        PullToRefreshListView plan = (PullToRefreshListView) page(tabs, SanPaymentPlanRecordsListFragment.class)
                .findViewById(R.id.app_pulltorefreshlistView);
        ListView list = plan.getRefreshableView();
        // The list is scrolled to its end, and the wait makes sure the last row shows before the
        // upward pull loads the rest.
        list.setSelection(list.getCount() - 1);
        assertTrue(TestSupport.waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1));
        HomeTest.pull(plan, false);
        assertTrue(TestSupport.waitUntil(() -> rows(list) == 12));
        // Position 11 is the twelfth instalment; row adds the header offset itself.
        assertEquals("12/12", row(page(tabs, SanPaymentPlanRecordsListFragment.class), 11, R.id.number_txt));
    }

    /** Investor records on the first page of the bid (OPT 324, 10 a page). */
    static int firstRecords() throws Exception {
        // Always bid 1001, the one bidScreen() opens, signed with addSign for the record request.
        return TestSupport.call("OPT=324&currPage=1&pageSize=10&bidIdSign=" + EncryptUtil.addSign(1001, "b"))
                .getJSONArray("records").length();
    }

    /** The bid screen as the home tab's bid list opens it. */
    static Activity bidScreen() throws Exception {
        return bidScreen(BID);
    }

    static Activity bidScreen(String id) throws Exception {
        // Carries the plain id with bidType 2, as the bid screen is built here.
        Intent intent = new Intent().putExtra("bidId", id).putExtra("bidType", 2);
        Activity bid = Robolectric.buildActivity(BidInfoActivity.class, intent).setup().get();
        // The needed amount text fills only once the bid's data is in, so it marks the screen as
        // loaded.
        assertTrue(TestSupport.waitUntil(() -> text(bid, R.id.neededAmountTv).length() > 0));
        return bid;
    }

    /** The plan screen as the home tab's plan list opens it. */
    static Activity planScreen() throws Exception {
        JSONObject home = TestSupport.call("OPT=511");
        // The first plan on the home page, passed by its appSign with bidType 1.
        Intent intent = new Intent().putExtra("bidType", 1)
                .putExtra("projectIdSign", home.getJSONArray("projects").getJSONObject(0).getString("appSign"));
        Activity plan = Robolectric.buildActivity(MBidInfoActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> text(plan, R.id.neededAmountTv).length() > 0));
        return plan;
    }

    /** The view of the screen's page (fragment) of that class. */
    static View page(Activity screen, Class<?> cls) {
        // Answers the first fragment of that class; its view is null if the fragment has none yet.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test when no page of that class is in the manager.
        throw new AssertionError(cls + " not shown");
    }

    /** Rows of the pull-to-refresh list below the view, headers and footers left out. */
    static int rows(View root) {
        return rows(((PullToRefreshListView) root.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView());
    }

    static int rows(ListView list) {
        // A list without an adapter counts 0 rows; e.g. an adapter count of 8 with one header and
        // one footer gives 6.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A text of the list's row at that position, as its adapter makes it. */
    static String row(View root, int position, int id) {
        ListView list = ((PullToRefreshListView) root.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView();
        // The header count shifts the position, so position 0 with one header asks the adapter for
        // entry 1; the row is built fresh, so rows off the screen can be read too.
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
