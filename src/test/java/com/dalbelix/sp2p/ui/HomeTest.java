/*
 * Drives MainActivity's home tab against the test server and checks it against the same data
 * fetched directly with OPT=511. The setup starts the server, resets the main screen's selected
 * tab and keeps the server's home page in home, which each test reads for expected titles, ids and
 * urls. The helpers build the screen and wait for its bid list, read which screen a tap started,
 * tap list rows and drag a pull-to-refresh view, and MoreTest and the financial tests reuse them.
 * homeTab clears earlier screen starts before any tap, so each started() or assertStarted answers
 * for the tap just before it.
 */
package com.dalbelix.sp2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.bus.BusTransfer;
import com.dalbelix.sp2p.ui.financial.BidInfoActivity;
import com.dalbelix.sp2p.ui.financial.MBidInfoActivity;
import com.dalbelix.sp2p.ui.financial.TransferInfoActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.ui.mywealth.MessageActivity;
import com.dalbelix.sp2p.ui.mywealth.MyWelfareActivity;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The server's answer to OPT=511 as fetched in the setup; the tests compare the screen with
     * it, so it is read only after startServer.
     */
    private JSONObject home;

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
        // tabSelected is static, so it is reset before each test rather than keeping whatever tab
        // an earlier test left selected.
        MainActivity.tabSelected = 0;
        home = TestSupport.call("OPT=511");
    }

    /** The main screen on its home tab, once the home page data has arrived. */
    static Activity homeTab(ActivityController<MainActivity> controller) throws Exception {
        // setup() takes the activity through create, start and resume, so the home tab starts its
        // own load.
        Activity main = controller.setup().get();
        ListView bids = (ListView) main.findViewById(R.id.bidLv);
        // The bid list gets its adapter only once the page data is in; a timeout fails the test
        // here rather than at a later lookup.
        assertTrue(TestSupport.waitUntil(() -> bids.getAdapter() != null));
        // Drops the screen starts recorded during setup, so later checks see only what the test's
        // own taps start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** The intent of the screen the app started last (not built); null when none. */
    public static Intent started() throws Exception {
        // The condition holds at once; the call is made only to give the main loop a turn, so a
        // start posted by the tap is recorded before the read.
        TestSupport.waitUntil(() -> true);
        // Reading the recorded start also removes it, so a second read after one tap answers null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Asserts the app started the given screen last and answers its intent. */
    public static Intent assertStarted(Class<?> screen) throws Exception {
        Intent intent = started();
        // Class names are compared, so a missing start fails with null as the actual value instead
        // of a NullPointerException.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The position picks a visible child and is passed as both position and id, so it matches the
     * adapter position only while the list shows its first row at the top.
     */
    static void tapRow(Activity main, int listId, int position) {
        ListView list = (ListView) main.findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * A finger drag down (or up) across the pull view, far enough to refresh. Pulling down starts at the top
     * (Robolectric is not in touch mode, so a list inside a scroll view takes the focus and scrolls it down).
     */
    public static void pull(PullToRefreshBase<?> view, boolean down) {
        if (down) {
            view.getRefreshableView().scrollTo(0, 0);
        }
        // Starts at the view's centre and moves 300 pixels, down for a refresh at the top or up
        // for loading more at the bottom.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = down ? 300 : -300;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        // A second move to the same point: once a view group takes over a gesture on one move,
        // Android sends the following events to its own touch handling, so this move is the one
        // the pull view itself sees.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void homeTabShowsTheServersPageAndOpensWhatEachPartPointsAt() throws Exception {
        // Logged in first, because the row and button taps below otherwise ask for login, as the
        // last test shows.
        TestSupport.loginNewUser(false);
        Activity main = homeTab(Robolectric.buildActivity(MainActivity.class));
        JSONObject newPlayer = home.getJSONObject("new_player");
        assertEquals(home.get("totalBorrowAmount").toString(), text(main, R.id.investTotalTv));
        assertEquals(newPlayer.getString("title"), text(main, R.id.tvTitle));

        JSONObject news = home.getJSONArray("informations").getJSONObject(0);
        assertEquals(news.getString("title"), text(main, R.id.announcement_tv));
        main.findViewById(R.id.announcement_tv).performClick();
        // The announcement's content reaches LocalWebViewActivity as its html extra, not as a url.
        assertEquals(news.getString("content"), assertStarted(LocalWebViewActivity.class).getStringExtra("html"));
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // Unlike assertStarted, nextScreen gives a built activity, so its WebView can be
        // inspected.
        Activity web = TestSupport.nextScreen();
        assertEquals(HomeWebActivity.class, web.getClass());
        assertEquals(home.getJSONArray("banners").getJSONObject(0).getString("url"),
                shadowOf((WebView) web.findViewById(R.id.mianWebview)).getLastLoadedUrl());

        tapRow(main, R.id.bidLv, 0);
        // The bid screen gets the plain id, so the signed bidIdSign is cut back with id() before
        // comparing.
        assertEquals(id(home.getJSONArray("invests").getJSONObject(0).getString("bidIdSign")),
                assertStarted(BidInfoActivity.class).getStringExtra("bidId"));
        tapRow(main, R.id.hotLv, 0);
        // Plans and the new-player button both open MBidInfoActivity with the project's appSign as
        // projectIdSign.
        assertEquals(home.getJSONArray("projects").getJSONObject(0).getString("appSign"),
                assertStarted(MBidInfoActivity.class).getStringExtra("projectIdSign"));
        main.findViewById(R.id.btnBuy).performClick();
        assertEquals(newPlayer.getString("appSign"), assertStarted(MBidInfoActivity.class).getStringExtra("projectIdSign"));
        tapRow(main, R.id.transferLv, 0);
        // Debts likewise pass only the part of debtId before the underscore.
        assertEquals(id(home.getJSONArray("debts").getJSONObject(0).getString("debtId")),
                assertStarted(TransferInfoActivity.class).getStringExtra("debtId"));
    }

    /** The plain id of a signed id ("1001_1f248933" -> "1001"), as the list entities keep it. */
    static String id(String sign) {
        // Keeps what comes before the first underscore, e.g. "42_ab" gives "42"; a sign without
        // one makes indexOf answer -1 and substring throw.
        return sign.substring(0, sign.indexOf('_'));
    }

    @Test
    public void shortcutsPickTheFinancePageOrScreenAndReloadsShowNewFigures() throws Exception {
        // The controller is kept so intents the screen records can be handed back to it with
        // newIntent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        Activity main = homeTab(controller);
        main.findViewById(R.id.san_layout).performClick();
        // The financial page's pager is looked up only once it exists, which is after the shortcut
        // has switched tabs.
        TestSupport.waitUntil(() -> main.findViewById(R.id.viewpager) != null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Each shortcut picks its own pager page: san_layout 1, transfer_layout 2, m_plan 0; the
        // same pager object is checked each time, so the financial page is kept across tab
        // switches.
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.main_tab_index).performClick();
        main.findViewById(R.id.transfer_layout).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.main_tab_index).performClick();
        main.findViewById(R.id.m_plan).performClick();
        assertEquals(0, pager.getCurrentItem());
        // The m_plan tap also records an intent; handing it back with newIntent must leave the
        // financial tab checked.
        controller.newIntent(started());
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_financial)).isChecked());

        main.findViewById(R.id.main_tab_index).performClick();
        main.findViewById(R.id.store).performClick();
        // The store tap's recorded intent, handed back while logged out, leads to login and leaves
        // the home tab checked.
        controller.newIntent(started());
        assertStarted(LoginActivity.class);
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_index)).isChecked());
        main.findViewById(R.id.message_center).performClick();
        assertStarted(MessageActivity.class);
        main.findViewById(R.id.my_redpacket).performClick();
        assertStarted(MyWelfareActivity.class);

        // Each refresh path follows a new registration, so the server's count grows and a match
        // proves the figure was reloaded rather than left from before.
        TestSupport.loginNewUser(false);
        pull((PullToRefreshBase<?>) main.findViewById(R.id.pullSv), true);
        assertTrue(TestSupport.waitUntil(() -> text(main, R.id.registerNumberTv).equals(userCount())));
        TestSupport.loginNewUser(false);
        // Posting BusBid on the default EventBus must reload the home figures just as the pull
        // did.
        EventBus.getDefault().post(new BusBid());
        assertTrue(TestSupport.waitUntil(() -> text(main, R.id.registerNumberTv).equals(userCount())));
        TestSupport.loginNewUser(false);
        EventBus.getDefault().post(new BusTransfer());
        assertTrue(TestSupport.waitUntil(() -> text(main, R.id.registerNumberTv).equals(userCount())));
    }

    /**
     * The count as the home text shows it, e.g. 57 becomes "57", fetched fresh so it includes
     * every user registered so far.
     */
    private static String userCount() throws Exception {
        return TestSupport.call("OPT=511").getInt("userCount") + "";
    }

    @Test
    public void rowTapsAskForLoginWhenLoggedOutAndEndedDebtsOrBannersWithoutUrlOpenNothing() throws Exception {
        // Not logged in here, so each of the first three taps must start LoginActivity.
        Activity main = homeTab(Robolectric.buildActivity(MainActivity.class));
        tapRow(main, R.id.bidLv, 0);
        assertStarted(LoginActivity.class);
        tapRow(main, R.id.hotLv, 0);
        assertStarted(LoginActivity.class);
        main.findViewById(R.id.lyExperience).performClick();
        assertStarted(LoginActivity.class);

        TestSupport.loginNewUser(false);
        JSONArray debts = home.getJSONArray("debts");
        int ended = 0;
        // Skips debts with status 1 to reach the first row of another status; if every debt had
        // status 1, getJSONObject would throw past the end.
        while (debts.getJSONObject(ended).getInt("status") == 1) {
            ended++;
        }
        tapRow(main, R.id.transferLv, ended);
        // The row of the debt found above starts nothing, and its state text is read from the same
        // visible row.
        assertNull(started());
        assertEquals("已结束", ((TextView) ((ListView) main.findViewById(R.id.transferLv)).getChildAt(ended)
                .findViewById(R.id.stateTv)).getText().toString());
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.banner);
        // The second banner has an empty url, so a tap on it must not open a web screen.
        assertEquals("", home.getJSONArray("banners").getJSONObject(1).getString("url"));
        ((ViewGroup) banner.getChildAt(0)).getChildAt(1).performClick();
        assertNull(started());
    }

    static String text(Activity a, int id) {
        // Throws if the id is not among the screen's views, since findViewById then answers null.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
