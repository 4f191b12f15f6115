/*
 * These tests drive the my-wealth tab end to end against the server that TestSupport.startServer
 * starts, using the shared helpers in Wealth. Each test first builds its account state through
 * direct server calls (rich, invest, stub requests). It then opens screens by tapping the tab's
 * list, whose positions 0 to 6 the first test pins to the calendar, asset, records, member info,
 * security, welfare and reward screens. Because screens load asynchronously, each test polls with
 * waitFor before it asserts.
 */
package com.dalbelix.sp2p.ui.mywealth;

import static com.dalbelix.sp2p.TestSupport.call;
import static com.dalbelix.sp2p.TestSupport.nextScreen;
import static com.dalbelix.sp2p.ui.mywealth.Wealth.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.widget.LabelTextRow;
import com.p_v.flexiblecalendar.FlexibleCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MyWealthTabTest {

    @Before
    public void server() throws Exception {
        // Runs before every test, so each test starts with the server up and creates its own user.
        TestSupport.startServer();
    }

    @Test
    public void tabShowsTheUsersFiguresChangesTheAvatarAndOpensEachScreenInListOrder() throws Exception {
        // A new user recharged with 500 has a balance and net assets of 500 and no income yet,
        // which the joined line below checks in a single comparison.
        rich(500);
        MainActivity main = tab();
        // Joining the four texts with "|" makes a failure show every figure at once, instead of
        // only the first one that differs.
        assertEquals("测试用户|500.00|500.00|0.00", text(main, R.id.name_txt) + "|" + text(main, R.id.available_balance_txt)
                + "|" + text(main, R.id.net_asset_txt) + "|" + text(main, R.id.accumulated_income_txt));
        // A fresh account starts with an unread message; a later test shows it is the registration
        // welcome.
        assertEquals(View.VISIBLE, main.findViewById(R.id.un_read_message_img).getVisibility());

        // a picture from the gallery is uploaded and becomes the head image (OPT 255), shown after a reload
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Any valid image will do; its exact bytes are compared after the upload, so the 7×5 PNG
        // only needs to be stable within the test.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", picture);
        Uri uri = Uri.parse("content://media/external/images/media/42");
        // Opening this content URI through the resolver now yields the PNG bytes, which the app
        // reads once the pick result arrives.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture.toByteArray()));
        click(main, R.id.persion_img);
        // Tapping the head image must start a content picker; consuming that intent also clears it
        // before the list loop later reads started screens.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns the URI as if the user had picked it, which starts the upload.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // A one-element array lets the lambda hand the photo path out, since a captured local must
        // stay effectively final.
        String[] photo = new String[1];
        // Polls OPT=251 until the stored photo path starts with upload/, because the upload
        // finishes asynchronously.
        waitFor(() -> (photo[0] = call("OPT=251&userId=" + user()).getString("photo")).startsWith("upload/"));
        // The bytes served at the stored path must equal the PNG byte for byte.
        assertArrayEquals(picture.toByteArray(), TestSupport.bytes(photo[0]));
        // A newly built MainActivity loads the profile again, so its head image comes from the
        // uploaded photo.
        ImageView head = (ImageView) tab().findViewById(R.id.persion_img);
        // The check passes only once the drawable no longer comes from the default_head resource.
        waitFor(() -> head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.default_head);

        // The array order is the list order: entry i must open screens[i].
        Class<?>[] screens = {CalandarActivity.class, NewAssertManageActivity.class, TransactionRecordsActivity.class,
                MemberInfoActivity.class, SecurityCenterActivity.class, MyWelfareActivity.class, RewardOfMineActivity.class};
        // Matching the adapter count to the array length means no list entry goes untested.
        assertEquals(screens.length, ((ListView) main.findViewById(R.id.wealth_info_list)).getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            item(main, i);
            // next() takes each started intent off the queue, so every pass sees only the screen
            // its own tap opened.
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void calendarShowsEachMonthsMoneyToComeAndToRepayAndMarksItsDays() throws Exception {
        // Investing the whole 1000 leaves nothing uninvested, so only scheduled returns show on
        // the calendar.
        String mobile = rich(1000);
        invest(1000);
        // A 3000 loan over 3 periods for the same mobile gives this user repayments to make as
        // well as interest to receive.
        TestSupport.get("stub/borrow?amount=3000&period=3&mobile=" + mobile);
        item(tab(), 0);
        CalandarActivity cal = (CalandarActivity) nextScreen();
        TextView pending = ((LabelTextRow) cal.findViewById(R.id.planRecoveryLabel)).getValueView();
        TextView month = ((LabelTextRow) cal.findViewById(R.id.hasRecoveriedLabel)).getValueView();
        // The values fill in asynchronously; an empty pending text means the month's data has not
        // arrived yet.
        waitFor(() -> pending.getText().length() > 0);
        assertEquals("0.00|0.00", pending.getText() + "|" + month.getText()); // nothing falls due this month

        FlexibleCalendarView view = (FlexibleCalendarView) cal.findViewById(R.id.month_view);
        // Child 0 of the month view is the weekday header, starting on Sunday.
        assertEquals("日|一|二|三|四|五|六", texts(view.getChildAt(0))); // on a device set to Chinese

        // a swipe to the left shows next month: the first interest comes in (8.00), the loan's first is due (30.00)
        long t = SystemClock.uptimeMillis();
        // A 500-pixel leftward drag from x 600 through 350 to 100 at constant y over 40 ms; all
        // three events share the down time t.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 350, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // text() joins the label and value with "|", so the first part is the label;
        // Calendar.MONTH is 0-based, hence the +1.
        assertEquals((next.get(Calendar.MONTH) + 1) + "月待收 (元)", text(cal, R.id.planRecoveryLabel).split("\\|")[0]);
        waitFor(() -> (pending.getText() + "|" + month.getText()).equals("8.00|30.00"));
        // add(MONTH, 1) keeps today's day of month and clamps it when next month is shorter, so
        // this is the date next month whose cell must carry events.
        int day = next.get(Calendar.DAY_OF_MONTH);
        next.set(Calendar.DAY_OF_MONTH, 1);
        // The offset of the 1st from Sunday plus day − 1 gives the cell index; if the 1st is a
        // Wednesday (4 − 1 = 3) and day is 15, cell = 3 + 14 = 17.
        int cell = next.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // Week rows start at child 1, after the header; cell 17 gives row 1 + 2 = 3 and column 17
        // % 7 = 3, a Wednesday.
        View marked = ((ViewGroup) view.getChildAt(1 + cell / 7)).getChildAt(cell % 7);
        assertEquals(String.valueOf(day), ((TextView) marked).getText().toString());
        assertNotNull(ReflectionHelpers.getField(marked, "events"));
    }

    @Test
    public void readingAMessageClearsTheUnreadMarkAndTheRecordsListEveryBalanceChange() throws Exception {
        // Recharging 1000 and investing 600 leaves 400, which the records list must show as the
        // running balance.
        rich(1000);
        invest(600);
        // The controller is kept so the same MainActivity can later be paused and resumed.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = tab(c);
        View unread = main.findViewById(R.id.un_read_message_img);
        assertEquals(View.VISIBLE, unread.getVisibility());
        click(main, R.id.message_linearlayout);
        Activity messages = nextScreen();
        // The welcome row shows its title, unread state and a time made of digits, dashes, colons
        // and spaces.
        waitFor(() -> row(messages, 0).matches("欢迎注册\\|未读\\|[-0-9: ]+"));
        // Taps list position 1; the next wait shows that this is the welcome message, which turns
        // read and shows its content.
        list(messages.getWindow().getDecorView()).performItemClick(null, 1, 0);
        waitFor(() -> row(messages, 0).matches("欢迎注册\\|已读\\|.*\\|感谢您注册成为平台用户。"));
        messages.finish();
        // Pausing and resuming makes the tab refresh, and the unread mark is gone only after that
        // refresh.
        c.pause().resume();
        waitFor(() -> unread.getVisibility() == View.GONE);

        item(main, 2);
        Activity records = nextScreen();
        waitFor(() -> !row(records, 1).isEmpty());
        // Records are newest first: the investment of −600 leaves 400.
        assertTrue(row(records, 0).matches("投资\\|-600.00\\|.*\\|余额:400.00"));
        // The recharge shows grouped thousands (1,000); the plus sign is escaped for the regex.
        assertTrue(row(records, 1).matches("充值\\|\\+1,000.00\\|.*\\|余额:1,000.00"));
    }

    /**
     * Shared with other tests: welfare is entry 5 of the tab's list.
     */
    static MyWelfareActivity welfare(MainActivity main) throws Exception {
        item(main, 5);
        return (MyWelfareActivity) nextScreen();
    }

    @Test
    public void couponsListedAndTheExperienceFundClaimedInvestedAndExchanged() throws Exception {
        TestSupport.loginNewUser(true);
        MainActivity main = tab();
        MyWelfareActivity welfare = welfare(main);
        // Pages 0 and 1 use the same fragment class, and page() tells them apart by their type
        // argument (red packets, then rate coupons).
        View reds = page(welfare, 0, MyRedPacketListFragment.class);
        waitFor(() -> row(reds, 0).matches("注册奖励\\|.*获得 .*到期\\|¥50.00"));
        View rates = page(welfare, 1, MyRedPacketListFragment.class);
        waitFor(() -> row(rates, 0).matches("注册奖励\\|.*\\|\\+1.00%"));

        View rewards = page(welfare, 2, MyRewardFragment.class);
        waitFor(() -> texts(rewards.findViewById(R.id.tvExperienceCount)).equals("1次"));
        // Before the fund is claimed there is nothing to exchange, so the tab only shows a toast.
        rewards.findViewById(R.id.tvExchange).performClick();
        assertEquals("暂无可兑换的体验金", toast());
        // Claiming sets the amount to 5000.00元, shows a dialog and drops the claim count from 1 to
        // 0.
        rewards.findViewById(R.id.tvGet).performClick();
        waitFor(() -> texts(rewards.findViewById(R.id.tvAmount)).equals("5000.00元"));
        assertEquals("恭喜您！获取 5000 元理财体验金", texts(ShadowDialog.getLatestDialog().findViewById(R.id.tvDetails)));
        assertEquals("0次", texts(rewards.findViewById(R.id.tvExperienceCount)));

        // the fund invested in the experience bid earns 3.29; exchanged in the tab, it goes to the balance
        call("OPT=344&deviceType=2&investAmt=5000&expBidId=" + EncryptUtil.addSign(1L, "exp") + "&userId=" + user());
        // Reopening the welfare screen reloads the reward page with the investment.
        View again = page(welfare(main), 2, MyRewardFragment.class);
        waitFor(() -> row(again, 0).matches("新手体验标\\|投资金额\\|5000.0元\\|预期收益\\|3.29元\\|.*收益中"));
        waitFor(() -> texts(again.findViewById(R.id.tvProfit)).equals("3.29元"));
        again.findViewById(R.id.tvExchange).performClick();
        assertEquals("兑换成功！", text(nextScreen(), R.id.result_info));
        // The new user had no balance before, so after the exchange the balance equals the profit,
        // 3.29.
        assertEquals(3.29, call("OPT=251&userId=" + user()).getDouble("balance"), 0.001);

        // the same account in RewardOfMineActivity: nothing left to claim or exchange
        item(main, 6);
        Activity mine = nextScreen();
        // Entry 6 shows the same account, with its claim already used up.
        waitFor(() -> text(mine, R.id.tvExperienceCount).equals("0次"));
        assertEquals("0.00元|0.00元", text(mine, R.id.tvAmount) + "|" + text(mine, R.id.tvProfit));
        click(mine, R.id.tvGet);
        assertEquals("暂无可领取的体验金", toast());
    }

    @Test
    public void aClaimAnsweredWithoutAmountsLeavesNothingToInvestOrExchange() throws Exception {
        TestSupport.loginNewUser(false);
        Activity mine = Robolectric.buildActivity(RewardOfMineActivity.class).setup().get();
        waitFor(() -> text(mine, R.id.tvExperienceCount).equals("1次"));
        // The claim count still drops to 0, but with no amount in the reply both investing and
        // exchanging find nothing.
        TestSupport.get("stub/set?msg=&code=1&userId=" + user()); // the claim's reply has no amount or balance
        click(mine, R.id.tvGet);
        waitFor(() -> text(mine, R.id.tvExperienceCount).equals("0次"));
        click(mine, R.id.tvInvest);
        assertEquals("暂无可投资的体验金", toast());
        click(mine, R.id.tvExchange);
        assertEquals("暂无可兑换的体验金", toast());
    }
}
