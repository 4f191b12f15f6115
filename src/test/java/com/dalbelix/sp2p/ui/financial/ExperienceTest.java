/*
 * Robolectric tests that drive the experience-bid screens against a server started through
 * TestSupport before each test. One test stops the app's shared request queue so that typing and a
 * buy tap happen before the bid details load, then checks that nothing opens. The other goes from
 * claiming experience funds on the rewards screen, through the home tab, into the bid, its
 * description and records, amount checks and the stepper buttons, and ends with a purchase whose
 * effects are checked by querying the server directly. TestSupport.nextScreen fetches the screen
 * each tap started, so the taps must run in the order shown.
 */
package com.dalbelix.sp2p.ui.financial;

import static com.dalbelix.sp2p.ui.financial.InvestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.ui.mywealth.RewardOfMineActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The experience bid: claimed experience funds lead to the home tab, whose entry opens the bid. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest {

    @Before
    public void server() throws Exception {
        // Each test logs a user in, which needs the server up first.
        TestSupport.startServer();
    }

    @Test
    public void typingAndTapsBeforeTheDetailsArriveWaitForThem() throws Exception {
        TestSupport.loginNewUser(false);
        // The screen reads the bid id from the expBidId extra in signed form, so id 1 signed with
        // the "exp" key opens the experience bid directly instead of going through the home tab.
        Intent intent = new Intent().putExtra("expBidId", EncryptUtil.addSign(1, "exp"));
        // the requests wait until the taps are done
        BaseApplication.getInstance().getRequestQueue().stop();
        // setup() runs the create, start and resume steps, so the detail request is issued here
        // and sits in the stopped queue.
        Activity exp = Robolectric.buildActivity(ExperienceDetailActivity.class, intent).setup().get();
        ((EditText) exp.findViewById(R.id.edtInput)).setText("2000");
        // The tap comes with 2000 typed while the details are still unsent.
        exp.findViewById(R.id.btnBuy).performClick();
        // Restarting the queue lets the pending request go out; the title check then waits until
        // the details are on screen.
        BaseApplication.getInstance().getRequestQueue().start();
        assertTrue(TestSupport.waitUntil(() -> text(exp, R.id.top_title_txt).equals("新手体验标")));
        // The early tap started no screen, even once the details had arrived.
        assertNull(shadowOf(exp).getNextStartedActivity());
    }

    @Test
    public void claimedFundsGoToTheHomeTabAndIntoTheExperienceBid() throws Exception {
        TestSupport.loginNewUser(false);
        Activity reward = Robolectric.buildActivity(RewardOfMineActivity.class).setup().get();
        // A new user's rewards screen shows one experience chance before claiming.
        assertTrue(TestSupport.waitUntil(() -> text(reward, R.id.tvExperienceCount).equals("1次")));
        // Claiming turns that chance into funds, shown as 5000.00 once the server answers.
        reward.findViewById(R.id.tvGet).performClick();
        assertTrue(TestSupport.waitUntil(() -> text(reward, R.id.tvAmount).equals("5000.00元")));
        // The invest link leads to MainActivity, which the next check expects as the screen it
        // started.
        reward.findViewById(R.id.tvInvest).performClick();
        Activity main = TestSupport.nextScreen();
        assertTrue(main instanceof MainActivity);
        ListView bids = (ListView) main.findViewById(R.id.bidLv);
        // Waits for the home bid list to be filled before tapping the experience entry in the same
        // tab.
        assertTrue(TestSupport.waitUntil(() -> bids.getAdapter() != null));
        main.findViewById(R.id.exp_bid).performClick();
        Activity exp = TestSupport.nextScreen();
        assertTrue(exp instanceof ExperienceDetailActivity);
        assertTrue(TestSupport.waitUntil(() -> text(exp, R.id.top_title_txt).equals("新手体验标")));
        // The minimum shown, 1000, is the limit the toast and the stepper below work with.
        assertEquals("1000元", text(exp, R.id.tvMinInvest));

        // The details link opens a description screen carrying the same title.
        exp.findViewById(R.id.tvDetails).performClick();
        Activity des = TestSupport.nextScreen();
        assertTrue(TestSupport.waitUntil(() -> text(des, R.id.tvTitle).equals("新手体验标")));
        String expBidId = exp.getIntent().getStringExtra("expBidId");
        // The record count is read from the server before buying, with the same signed id the
        // screen got, so the last check can expect exactly one more.
        int before = TestSupport.call("OPT=343&currPage=1&pageSize=18&expBidId=" + expBidId).getInt("totalNum");
        exp.findViewById(R.id.tvRecords).performClick();
        Activity records = TestSupport.nextScreen();
        ListView recordList = ((PullToRefreshListView) records.findViewById(R.id.pullLv)).getRefreshableView();
        // The records list must show as many rows as the server's totalNum.
        assertTrue(TestSupport.waitUntil(() -> BidDetailsTest.rows(recordList) == before));

        ((EditText) exp.findViewById(R.id.edtInput)).setText("500");
        // 500 is under the 1000 minimum, so the buy is refused with a toast and nothing opens.
        exp.findViewById(R.id.btnBuy).performClick();
        assertTrue(TestSupport.waitUntil(() -> "体验金额不能低于1000元".equals(ShadowToast.getTextOfLatestToast())));
        // less than a step of 1000 is not taken off
        exp.findViewById(R.id.reduce_img).performClick();
        // The field keeps 500 rather than dropping to zero or below.
        assertEquals("500", text(exp, R.id.edtInput));
        // Lets pending main-thread work run so the taps that follow are not dropped by the click
        // listener.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) exp.findViewById(R.id.edtInput)).setText("");
        // From an empty field one add step gives 1000, the minimum; the profit then follows as
        // 1000 * 8 / 100 * 3 / 360 = 0.6667, shown rounded as 0.67.
        exp.findViewById(R.id.add_img).performClick();
        // 1000 at 8% for 3 days on a 360-day year
        assertEquals("0.67元", text(exp, R.id.tvProfit));
        // ButterKnife's click listener takes the next click only after the main looper ran
        shadowOf(Looper.getMainLooper()).idle();
        exp.findViewById(R.id.btnBuy).performClick();
        Activity result = TestSupport.nextScreen();
        assertTrue(result instanceof ResultDetailsActivity);
        // The result text restates the amount, the term and the expected profit from the same
        // figures.
        assertEquals("投标金额 1000元 投标期限 3天 预计收益 0.67元", text(result, R.id.resultDes));
        JSONObject account = TestSupport.call("OPT=271&userId=" + InvestTest.user());
        // The balance from OPT 271 falls from the claimed 5000 to 4000 once 1000 is invested.
        assertEquals(4000, account.getDouble("amount"), 0.001);
        // Exactly one new record confirms the server stored this investment.
        assertEquals(before + 1, TestSupport.call("OPT=343&currPage=1&pageSize=18&expBidId=" + expBidId).getInt("totalNum"));
    }
}
