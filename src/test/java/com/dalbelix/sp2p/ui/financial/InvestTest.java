/*
 * Robolectric tests for investing in a bid or joining a plan from the home tab, plus static
 * helpers that ExperienceTest and TransferInfoTest import as well. Each test logs in a new user
 * and funds it through recharge, which runs the server's recharge flow by direct calls, then
 * drives the screens. openRow taps a home list row and waits for the detail screen to fill,
 * pickFirst takes a coupon in a chooser, and confirm follows the payment page's confirm link and
 * hands the page's result back to the screen that opened it. Afterwards bidInfo and planInfo query
 * the server to check balances and remaining amounts.
 */
package com.dalbelix.sp2p.ui.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.widget.LabelTextRow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

/** Investing in a bid and joining a plan from the home tab, with coupons, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest {

    @Before
    public void server() throws Exception {
        // The server must be running before a test logs a user in.
        TestSupport.startServer();
    }

    @Test
    public void bidFromTheHomeListWithCouponsLowersWhatIsLeftAndTheBalance() throws Exception {
        // loginNewUser returns the user's mobile, which recharge needs to read the recharge SMS
        // code.
        String mobile = TestSupport.loginNewUser(true);
        // The 2000 recharged here is the balance the bid screen later shows as ¥2000.00.
        recharge(mobile, 2000);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bidId extra of the screen opened from the first row keys the server query below.
        Activity bid = openRow(main, R.id.bidLv);
        String bidId = bid.getIntent().getStringExtra("bidId");
        JSONObject info = bidInfo(bidId).getJSONObject("bidInfo");
        // What is left is the bid amount less what has been invested, e.g. 10000 with 3000
        // invested shows 7000.
        int left = info.getInt("amount") - info.getInt("hasInvestedAmount");
        assertEquals("剩余金额:" + left + "元", text(bid, R.id.neededAmountTv));
        assertEquals(info.getString("title"), text(bid, R.id.top_title_txt));
        assertEquals("¥2000.00", text(bid, R.id.available_balance_txt));

        ((EditText) bid.findViewById(R.id.buy_edt)).setText("1000");
        // 1000 at 9.6% for 6 months, interest paid monthly: 1000 * 9.6 / 100 / 12 * 6
        assertEquals("¥48.0", value(bid, R.id.item_income));
        // The red packet chooser opens as the next screen; its first packet takes 50 off, so 1000
        // becomes 950.00 to pay.
        bid.findViewById(R.id.item_redpacket).performClick();
        pickFirst(TestSupport.nextScreen());
        assertEquals("¥950.00", value(bid, R.id.item_realpay));
        // The rate-raise chooser works the same way; its first coupon adds 1.00%.
        bid.findViewById(R.id.item_raise).performClick();
        pickFirst(TestSupport.nextScreen());
        assertEquals("已用 1.00% 加息券", value(bid, R.id.item_raise));

        // Buying opens the payment page, which confirm completes.
        bid.findViewById(R.id.buy_btn).performClick();
        Activity result = confirm(bid, TestSupport.nextScreen());
        assertTrue(result instanceof ResultDetailsActivity);
        assertEquals("处理成功！", text(result, R.id.result_info));
        JSONObject after = bidInfo(bidId);
        // Paying 950 out of 2000 leaves 1050, so the red packet lowered the payment.
        assertEquals(1050, after.getDouble("balance"), 0.001);
        assertEquals(0, after.getJSONArray("interestList").length());
        // Reopening the first row from the same main screen reads fresh details: what is left
        // drops by the full 1000, not by the 950 paid.
        Activity again = openRow(main, R.id.bidLv);
        assertEquals("剩余金额:" + (left - 1000) + "元", text(again, R.id.neededAmountTv));
    }

    @Test
    public void bidAmountMistakesAndTheQuickRedPacketWheel() throws Exception {
        String mobile = TestSupport.loginNewUser(true);
        recharge(mobile, 2000);
        // Bid 1001 is opened directly by its plain id, with bidType 2.
        Intent intent = new Intent().putExtra("bidId", "1001").putExtra("bidType", 2);
        Activity bid = Robolectric.buildActivity(BidInfoActivity.class, intent).setup().get();
        // Waits for the details before reading the server's figures to compare with them.
        assertTrue(TestSupport.waitUntil(() -> text(bid, R.id.neededAmountTv).length() > 0));
        JSONObject info = bidInfo("1001").getJSONObject("bidInfo");
        int left = info.getInt("amount") - info.getInt("hasInvestedAmount");
        EditText amount = (EditText) bid.findViewById(R.id.buy_edt);

        // One more than what is left sets an error on the field naming the limit.
        amount.setText(String.valueOf(left + 1));
        assertEquals("土豪，超过" + left + "了", amount.getError().toString());
        // After three seconds of main-looper time the field is set back to what is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(String.valueOf(left), amount.getText().toString());

        // 50 is under the 100 minimum, so the buy below is refused with a toast.
        amount.setText("50");
        bid.findViewById(R.id.buy_btn).performClick();
        assertTrue(TestSupport.waitUntil(() -> "出借金额不能低于100元".equals(ShadowToast.getTextOfLatestToast())));

        amount.setText("1000");
        // Here the red packet row opens a dialog instead of a chooser screen; confirming it as
        // first shown fills in 50.
        bid.findViewById(R.id.redPacket_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("50", text(bid, R.id.red_packet_txt));
        bid.findViewById(R.id.buy_btn).performClick();
        Activity web = TestSupport.nextScreen();
        // The payment page's html carries the amount paid, 1000 - 50 = 950.0; this test stops
        // before confirming.
        assertTrue(web.getIntent().getStringExtra("html").contains("实付950.0元"));
    }

    @Test
    public void planFromTheHomeListWithARedPacketAndReinvestedIncome() throws Exception {
        String mobile = TestSupport.loginNewUser(true);
        recharge(mobile, 3000);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen opened from the first plan row carries its projectIdSign, which keys
        // planInfo.
        Activity plan = openRow(main, R.id.hotLv);
        String sign = plan.getIntent().getStringExtra("projectIdSign");
        JSONObject project = planInfo(sign).getJSONObject("project");
        // Plan amounts are doubles and shown with two decimals, e.g. 50000 - 12000.5 gives
        // 37999.50.
        double left = project.getDouble("amount") - project.getDouble("has_invested_amount");
        assertEquals(String.format("剩余金额:%.2f元", left), text(plan, R.id.neededAmountTv));
        // Returned income is the option checked by default.
        assertTrue(((android.widget.RadioButton) plan.findViewById(R.id.income_fanhuan)).isChecked());

        // Picking reinvested income shows a dialog, dismissed here; the choice itself stays and
        // shows up later in the payment page's html.
        plan.findViewById(R.id.income_futou).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) plan.findViewById(R.id.buy_edt)).setText("1000");
        plan.findViewById(R.id.item_redpacket).performClick();
        pickFirst(TestSupport.nextScreen());
        assertEquals("¥950.00", value(plan, R.id.item_realpay));

        plan.findViewById(R.id.buy_btn).performClick();
        Activity web = TestSupport.nextScreen();
        assertTrue(web.getIntent().getStringExtra("html").contains("收益复投"));
        Activity result = confirm(plan, web);
        assertEquals("处理成功！", text(result, R.id.result_info));
        JSONObject after = planInfo(sign);
        // 3000 recharged less 950 paid leaves 2050.
        assertEquals(2050, after.getDouble("balance"), 0.001);
        // What is left of the plan falls by the full 1000.
        assertEquals(left - 1000, after.getJSONObject("project").getDouble("amount")
                - after.getJSONObject("project").getDouble("has_invested_amount"), 0.001);
    }

    /** Taps the first row of the home tab's list; the screen it opens, once filled. */
    static Activity openRow(Activity main, int listId) throws Exception {
        final ListView list = (ListView) main.findViewById(listId);
        // At least one row is needed so that position 0 has something to open.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // A null view and id 0 are enough here, since the list's item click listener is handed
        // position 0.
        list.performItemClick(null, 0, 0);
        final Activity screen = TestSupport.nextScreen();
        // The remaining-amount text is filled only once the detail request returns, so it marks
        // the screen as ready.
        assertTrue(TestSupport.waitUntil(() -> text(screen, R.id.neededAmountTv).length() > 0));
        return screen;
    }

    /** Ticks the first coupon of ChooseRedPacketActivity / ChooseIncreaseRateActivity and confirms. */
    static void pickFirst(Activity chooser) {
        // Row 0 is ticked through Robolectric's shadow, then sure_btn hands the choice back to the
        // screen that opened the chooser.
        shadowOf((ListView) chooser.findViewById(R.id.listview)).performItemClick(0);
        chooser.findViewById(R.id.sure_btn).performClick();
    }

    /** Confirms the payment page in WebViewActivity, hands its result to the caller; the screen opened next. */
    static Activity confirm(Activity caller, Activity web) throws Exception {
        assertTrue(web instanceof WebViewActivity);
        WebView view = (WebView) web.findViewById(R.id.web_view);
        // The html given to the page holds a confirm link; passing that link to the page's
        // WebViewClient acts as the user confirming.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, TestSupport.confirmLink(web.getIntent().getStringExtra("html")));
        // The page finishes once the confirmation has been handled.
        assertTrue(TestSupport.waitUntil(web::isFinishing));
        // Robolectric does not deliver activity results by itself, so the caller's started intent,
        // the page's result code and its data are passed back by hand; the caller then opens the
        // result screen.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        return TestSupport.nextScreen();
    }

    /** A balance for the logged-in user: the stand-in's recharge (OPT 268, its SMS code, OPT 211, confirm link). */
    static void recharge(String mobile, int amount) throws Exception {
        // Step one: OPT 268 starts a recharge and returns an SMS sequence number.
        String seq = TestSupport.call("OPT=268&userId=" + user() + "&amount=" + amount).getString("smsSeq");
        // Reads the recharge code sent to the mobile.
        String code = TestSupport.sms(mobile, "recharge");
        // Step two: OPT 211, given the sequence and the code, returns a payment page as html.
        String html = TestSupport.call("OPT=211&userId=" + user() + "&amount=" + amount + "&smsSeq=" + seq
                + "&authCode=" + code).getString("html");
        // Fetching its confirm link completes the recharge; the server root is cut off because get
        // takes a path.
        TestSupport.get(TestSupport.confirmLink(html).substring(TestSupport.ROOT.length()));
    }

    static String user() throws Exception {
        // The id is URL-encoded because it goes straight into a query string.
        return URLEncoder.encode(BaseApplication.getInstance().getUserId_2(), "UTF-8");
    }

    static JSONObject bidInfo(String bidId) throws Exception {
        // OPT 312 takes the bid id signed with the "b" key, so "1001" is sent as
        // EncryptUtil.addSign(1001, "b").
        return TestSupport.call("OPT=312&userId=" + user() + "&bidIdSign=" + EncryptUtil.addSign(Long.valueOf(bidId), "b"));
    }

    static JSONObject planInfo(String sign) throws Exception {
        // The plan sign taken from the screen's intent is passed on unchanged.
        return TestSupport.call("OPT=612&userId=" + user() + "&projectIdSign=" + sign);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String value(Activity screen, int id) {
        // A LabelTextRow holds a label and a value; only the value text is compared.
        return ((LabelTextRow) screen.findViewById(id)).getValueView().getText().toString();
    }
}
