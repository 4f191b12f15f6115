/*
 * Checks the More tab of the main screen against the test server: the notice list and its details,
 * the qualification grids and their image dialog, the about-us page, the hotline dialer and
 * logging out. moreTab builds the screen into the shared main field and tapRow taps rows on it, so
 * moreTab must run first in each test. Expected values come from direct server calls with the same
 * OPT codes the screens use.
 */
package com.dalbelix.sp2p.ui;

import static com.dalbelix.sp2p.ui.HomeTest.assertStarted;
import static com.dalbelix.sp2p.ui.HomeTest.started;
import static com.dalbelix.sp2p.ui.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Set by moreTab and read by tapRow and the tests; each test builds its own screen.
     */
    private Activity main;

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
    }

    /** The main screen on its More tab. */
    private void moreTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_more).performClick();
        // The wait's result is not asserted, so a timeout shows up later as a null view.
        TestSupport.waitUntil(() -> main.findViewById(R.id.hotline_tv) != null);
        // Clears starts recorded while building, so started() answers only for the test's taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** A tap on a More row (ButterKnife lets one tap through per main-loop turn). */
    private void tapRow(int id) throws Exception {
        // The condition holds at once; the call only gives the main loop a turn before the tap.
        TestSupport.waitUntil(() -> true);
        main.findViewById(id).performClick();
    }

    @Test
    public void noticesListFromTheMoreTabAndOpenTheirDetails() throws Exception {
        moreTab();
        tapRow(R.id.notice_lin);
        Activity notices = TestSupport.nextScreen();
        // Same page and page size as the notice list, so the list must show exactly these notices.
        JSONArray expected = TestSupport.call("OPT=804&currPage=1&pageSize=18").getJSONArray("informations");
        ListView list = ((com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView) notices.findViewById(R.id.pull_lv))
                .getRefreshableView();
        // The list counts one extra row ahead of the notices, hence the -1, and the first notice
        // is child 1.
        assertTrue(TestSupport.waitUntil(() -> list.getCount() - 1 == expected.length()));
        assertEquals(expected.getJSONObject(0).getString("title"),
                ((TextView) list.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());

        list.getChildAt(1).performClick();
        Activity details = TestSupport.nextScreen();
        assertTrue(details instanceof NoticeDetailsActivity);
        // The expected day is formatted from the notice's epoch milliseconds in the default time
        // zone.
        String day = DateFormatUtils.format(expected.getJSONObject(0).getJSONObject("show_time").getLong("time"), "yyyy/MM/dd");
        assertTrue(TestSupport.waitUntil(() -> text(details, R.id.time_tv).equals(day)));
    }

    @Test
    public void qualificationsShowDocumentsAndHonorsAndATapShowsTheImage() throws Exception {
        moreTab();
        tapRow(R.id.qualification_lin);
        Activity screen = TestSupport.nextScreen();
        JSONObject expected = TestSupport.call("OPT=806");
        GridView photos = (GridView) screen.findViewById(R.id.photo_grid_view);
        GridView honors = (GridView) screen.findViewById(R.id.honor_grid_view);
        assertTrue(TestSupport.waitUntil(() -> photos.getAdapter() != null));
        assertEquals(expected.getJSONArray("documents").length(), photos.getAdapter().getCount());
        assertEquals(expected.getJSONArray("honors").length(), honors.getAdapter().getCount());

        // The honor is clicked only once the grid has laid out children.
        TestSupport.waitUntil(() -> honors.getChildCount() > 0);
        honors.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(expected.getJSONArray("honors").getJSONObject(0).getString("name"),
                ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void aboutUsHotlineAndExitWhenLoggedIn() throws Exception {
        TestSupport.loginNewUser(false);
        moreTab();
        JSONObject company = TestSupport.call("OPT=421");
        // The hotline text comes from OPT=421 and appears only after the screen's own request
        // answers.
        assertTrue(TestSupport.waitUntil(() -> text(main, R.id.hotline_tv).equals(company.getString("companyTel"))));
        // The exit button shows only while logged in; the last test checks the logged-out case.
        assertEquals(View.VISIBLE, main.findViewById(R.id.exit_btn).getVisibility());

        tapRow(R.id.company_lin);
        Activity about = TestSupport.nextScreen();
        assertEquals(WebViewActivity.class, about.getClass());
        // About us opens WebViewActivity with OPT=411's html as its html extra.
        assertEquals(TestSupport.call("OPT=411").getString("html"), about.getIntent().getStringExtra("html"));
        assertEquals(about.getString(R.string.about_us), text(about, R.id.top_title_txt));

        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + company.getString("companyTel")));
        // Registers a dialer for exactly this intent; without one the hotline tap starts nothing,
        // as the last test shows.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(dial,
                ShadowResolveInfo.newResolveInfo("dialler", "com.android.dialer", "com.android.dialer.Main"));
        tapRow(R.id.hotline_lin);
        // filterEquals compares action, data, type, class, package and categories but not extras,
        // so the tap must dial the company number.
        assertTrue(dial.filterEquals(started()));

        tapRow(R.id.exit_btn);
        // button2 is the dialog's negative-position button; here it is the one that logs out.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertFalse(BaseApplication.getInstance().isUserLogin());
        // The button hides only after the logout reaches the screen, hence the wait.
        assertTrue(TestSupport.waitUntil(() -> main.findViewById(R.id.exit_btn).getVisibility() == View.GONE));
    }

    @Test
    public void loggedOutHidesExitAndNoDiallerOrAWrongNoticeOpenNothing() throws Exception {
        moreTab();
        assertEquals(View.GONE, main.findViewById(R.id.exit_btn).getVisibility());
        // The hotline text is waited for, so the tap below already has a number.
        TestSupport.waitUntil(() -> text(main, R.id.hotline_tv).length() > 0);
        tapRow(R.id.hotline_lin);
        assertNull(started());

        Robolectric.buildActivity(NoticeDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeDetailsActivity.class).putExtra("sign", "1_00000000")).setup();
        assertTrue(TestSupport.waitUntil(() -> "公告不存在".equals(ShadowToast.getTextOfLatestToast())));
    }
}
