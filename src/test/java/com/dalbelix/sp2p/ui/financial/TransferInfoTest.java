/*
 * Robolectric tests for buying a transferred debt. homeDebt picks a debt from the server's
 * home-tab list, tapOnHome taps its row on a new main screen, and the tests then follow the
 * detail, repayment plan, payment and result screens. One test stops the request queue to tap buy
 * before the details load. Another has two users race for one debt: the first leaves its payment
 * page open while the second buys, then the first's late confirmation is refused and nothing is
 * paid, and the winner reads its contract from the assets screen. The last checks that an ended
 * debt neither opens from home nor sells.
 */
package com.dalbelix.sp2p.ui.financial;

import static com.dalbelix.sp2p.ui.financial.BidDetailsTest.page;
import static com.dalbelix.sp2p.ui.financial.BidDetailsTest.rows;
import static com.dalbelix.sp2p.ui.financial.InvestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.entites.HomeBidTransferEntity;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.mywealth.NewAssertManageActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.ui.mywealth.TransferAndAssignListFragment;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buying a transferred debt from the home tab, and its transfer contract among the buyer's assets. */
@RunWith(RobolectricTestRunner.class)
public class TransferInfoTest {

    @Before
    public void server() throws Exception {
        // The server must be running before a test logs a user in.
        TestSupport.startServer();
    }

    @Test
    public void aTapBeforeTheDebtsDetailsArriveOpensNothing() throws Exception {
        TestSupport.loginNewUser(false);
        // the request waits until the tap is done
        BaseApplication.getInstance().getRequestQueue().stop();
        // Debt 3001 is opened directly by its plain id; its detail request waits in the stopped
        // queue.
        Activity transfer = Robolectric.buildActivity(TransferInfoActivity.class, new Intent().putExtra("debtId", "3001")).setup().get();
        // The buy tap comes before any details have arrived.
        transfer.findViewById(R.id.queryBid).performClick();
        BaseApplication.getInstance().getRequestQueue().start();
        // A price ending in its unit marks the details as shown.
        assertTrue(TestSupport.waitUntil(() -> text(transfer, R.id.tvTransferPrice).endsWith("元")));
        assertNull(shadowOf(transfer).getNextStartedActivity());
    }

    @Test
    public void buyAnOpenDebtFromTheHomeListThenReadItsContractWhileALaterBuyerIsRefused() throws Exception {
        // another user opens the payment page first and confirms it only once the debt is sold
        JSONObject debt = homeDebt(true);
        // The price is rounded up to whole units so the recharge covers it, e.g. 1234.5 needs
        // 1235.
        int price = (int) Math.ceil(debt.getDouble("transfer_price"));
        InvestTest.recharge(TestSupport.loginNewUser(true), price);
        // The first user's id is kept to check its balance after the second user logs in.
        String late = InvestTest.user();
        tapOnHome(debt);
        Activity lateTransfer = TestSupport.nextScreen();
        assertTrue(TestSupport.waitUntil(() -> text(lateTransfer, R.id.tvTransferPrice).equals(debt.getString("transfer_price") + "元")));
        lateTransfer.findViewById(R.id.btnBuy).performClick();
        // This user gets as far as the payment page and leaves it unconfirmed.
        Activity latePage = TestSupport.nextScreen();

        // A second user logs in, so InvestTest.user() now answers for this one.
        String mobile = TestSupport.loginNewUser(true);
        InvestTest.recharge(mobile, price);
        ListView list = tapOnHome(debt);
        Activity transfer = TestSupport.nextScreen();
        assertTrue(TestSupport.waitUntil(() -> text(transfer, R.id.tvTransferPrice).equals(debt.getString("transfer_price") + "元")));
        // The bill count shows the debt's period followed by its unit.
        assertEquals(debt.getInt("period") + "期", text(transfer, R.id.tvTransferBillSum));
        assertTrue(transfer.findViewById(R.id.btnBuy).isEnabled());
        transfer.findViewById(R.id.repayPlan).performClick();
        View plan = TestSupport.nextScreen().findViewById(android.R.id.content);
        // The repayment plan screen lists rows once its request returns.
        assertTrue(TestSupport.waitUntil(() -> rows(plan) > 0));

        transfer.findViewById(R.id.btnBuy).performClick();
        // The second user confirms payment and gets the result screen.
        Activity result = InvestTest.confirm(transfer, TestSupport.nextScreen());
        assertTrue(result instanceof ResultDetailsActivity);
        assertEquals("处理成功！", text(result, R.id.result_info));
        // The home data carries the debtId signed; decoding it with the "debt" key gives the plain
        // id that the list entries hold.
        String id = String.valueOf(EncryptUtil.decodeSign(debt.getString("debtId"), "debt"));
        // The sold debt leaves the same home list, polled until the list has refreshed.
        assertTrue(TestSupport.waitUntil(() -> !listed(list, id)));
        // After paying, this buyer's balance as read through bid 1001's info is 0.
        assertEquals(0, InvestTest.bidInfo("1001").getDouble("balance"), 0.001);

        // the later confirmation fails: its page stays open with the error, nothing opens and nothing is paid
        WebView latePageView = (WebView) latePage.findViewById(R.id.web_view);
        // Only now, with the debt sold, is the first user's page confirmed.
        shadowOf(latePageView).getWebViewClient().shouldOverrideUrlLoading(latePageView,
                TestSupport.confirmLink(latePage.getIntent().getStringExtra("html")));
        assertTrue(TestSupport.waitUntil(() -> "服务器维护中o(︶︿︶)o".equals(ShadowToast.getTextOfLatestToast())));
        // The refused page stays open instead of finishing.
        assertFalse(latePage.isFinishing());
        // Nothing was started from the application either.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // OPT 251 still shows the first user's full recharge.
        assertEquals(price, TestSupport.call("OPT=251&userId=" + late).getDouble("balance"), 0.001);

        Activity assets = Robolectric.buildActivity(NewAssertManageActivity.class).setup().get();
        ((ViewPager) assets.findViewById(R.id.pager)).setCurrentItem(3);
        TestSupport.waitUntil(() -> true);
        View mine = page(assets, TransferAndAssignListFragment.class);
        // The assign tab lists debts this user bought: exactly one.
        mine.findViewById(R.id.assign).performClick();
        assertTrue(TestSupport.waitUntil(() -> rows(mine) == 1));
        ListView bought = ((PullToRefreshListView) mine.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView();
        // The row view is built straight from the adapter, past any header views, and its protocol
        // link is tapped.
        bought.getAdapter().getView(bought.getHeaderViewsCount(), null, bought).findViewById(R.id.tvProtocol).performClick();
        Activity contract = TestSupport.nextScreen();
        assertTrue(contract instanceof WebView2Activity);
        WebView web = (WebView) contract.findViewById(R.id.web_view);
        assertTrue(TestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        // The contract is loaded as data with a base URL and names the debt's title.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(debt.getString("title")));
        assertEquals("债权转让协议", text(contract, R.id.top_title_txt));
    }

    @Test
    public void anEndedDebtNeitherOpensFromTheHomeListNorSells() throws Exception {
        TestSupport.loginNewUser(true);
        // An ended debt is one whose status is not 1 or whose end time has passed.
        JSONObject debt = homeDebt(false);
        tapOnHome(debt);
        // Its row starts nothing; tapOnHome cleared earlier starts, so this check sees only the
        // tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the finance tab's transfer list opens every row: the detail screen then refuses to sell
        Intent intent = new Intent().putExtra("debtId", String.valueOf(EncryptUtil.decodeSign(debt.getString("debtId"), "debt")));
        // Opened by plain id as the finance tab's list would, the screen shows the buy button as
        // ended and disabled.
        Activity transfer = Robolectric.buildActivity(TransferInfoActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> text(transfer, R.id.btnBuy).equals("已结束")));
        assertFalse(transfer.findViewById(R.id.btnBuy).isEnabled());
    }

    /** Taps the debt's row in the home tab of a new main screen; answers that list. */
    static ListView tapOnHome(JSONObject debt) throws Exception {
        // Each call builds a new MainActivity, so the home lists are fetched again.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.transferLv);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // Clears the starts made while building the main screen, so the next started activity can
        // only come from the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The position is the index homeDebt added, so the home list must show the debts in the
        // same order as OPT 511 returns them.
        list.performItemClick(null, debt.getInt("position"), 0);
        return list;
    }

    /** The first debt of the home tab that is (or is not) open, with its row position added. */
    static JSONObject homeDebt(boolean open) throws Exception {
        JSONArray debts = TestSupport.call("OPT=511").getJSONArray("debts");
        for (int i = 0; i < debts.length(); i++) {
            JSONObject d = debts.getJSONObject(i);
            // Open means status 1 and an end time still ahead of now in milliseconds; the first
            // debt whose openness matches the flag is taken.
            if ((d.getInt("status") == 1 && d.getLong("end_time") > System.currentTimeMillis()) == open) {
                // put adds the index to the debt object itself and returns that object.
                return d.put("position", i);
            }
        }
        // Fails the test when no debt of the wanted kind exists.
        throw new AssertionError("no " + (open ? "open" : "ended") + " debt on the home tab");
    }

    static boolean listed(ListView list, String debtId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is compared by its plain debt id.
            if (debtId.equals(((HomeBidTransferEntity) list.getAdapter().getItem(i)).getDebtId())) {
                return true;
            }
        }
        return false;
    }
}
