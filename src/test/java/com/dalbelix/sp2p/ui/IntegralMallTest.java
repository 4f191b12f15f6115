/*
 * Opens the points mall tab of the main screen for a freshly logged-in user and checks its points
 * header, paged goods grid, goods details and daily sign-in against the test server. The helpers
 * open the tab, drag the grid's pull view in five steps, read the header points and read the
 * latest dialog's title and message. Both tests log in first, because the tab otherwise asks for
 * login.
 */
package com.dalbelix.sp2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.ui.store.IntegralMallDetailsActivity;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IntegralMallTest {

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
    }

    /** The mall tab of MainActivity, opened by the logged-in user (see TestSupport.loginNewUser). */
    public static View openMall() throws Exception {
        // Needs a logged-in user: logged out, the tap starts login instead and the fragment lookup
        // below can answer null.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_integral_mall).performClick();
        // Idling the main looper lets the tab's fragment transaction run, so the fragment is in
        // the manager.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    /** A finger drag of dy pixels (down > 0) on a pull-to-refresh view. */
    public static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of a fifth of dy each, e.g. dy -300 goes to y-60, y-120 and on to y-300, 10
        // ms apart; the finger then lifts at the end point at t+60.
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The points in the mall's header (a grid row, there once the grid is laid out). */
    public static String score(View mall) {
        TextView tv = (TextView) mall.findViewById(R.id.top_integral_tv);
        // Null until the header cell exists, so waitUntil can poll it before the grid is laid out.
        return tv == null ? null : tv.getText().toString();
    }

    /** Title and message of the latest dialog when it is a ShoveDialog (not NetWorkUtil's wait dialog). */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView title = d == null ? null : (TextView) d.findViewById(android.R.id.title);
        // Null when no dialog was shown or the latest has no title view; otherwise the title and
        // message joined by "|".
        return title == null ? null : title.getText() + "|" + ((TextView) d.findViewById(android.R.id.message)).getText();
    }

    @Test
    public void mallShowsPointsAndGoodsEightAPageAndOpensTheTappedGoods() throws Exception {
        TestSupport.loginNewUser(false);
        final View mall = openMall();
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) mall.findViewById(R.id.pull_grid_view);
        final GridView grid = (GridView) pull.getRefreshableView();
        // the header takes one row of two cells
        assertTrue(TestSupport.waitUntil(() -> "1000分".equals(score(mall)) && grid.getCount() == 2 + 8));
        // Selecting the last cell scrolls the grid to its end, and idling lays it out, so the
        // upward drag asks for the next page.
        grid.setSelection(grid.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, -300);
        // The second page brings two more goods, ten in all after the header's two cells.
        assertTrue(TestSupport.waitUntil(() -> grid.getCount() == 2 + 10));

        // After the scroll, the last visible child is the last goods cell.
        View last = grid.getChildAt(grid.getChildCount() - 1);
        String price = ((TextView) last.findViewById(R.id.name)).getText().toString();
        last.performClick();
        Activity details = TestSupport.nextScreen();
        assertTrue(details instanceof IntegralMallDetailsActivity);
        final TextView scoreTv = (TextView) details.findViewById(R.id.scoreTv);
        assertTrue(TestSupport.waitUntil(() -> scoreTv.getText().length() > 0));
        // The cell's name field holds the details screen's score text with a fixed prefix in
        // front.
        assertEquals(price, "兑换价：" + scoreTv.getText().toString());
    }

    @Test
    public void signInAddsPointsOnceADay() throws Exception {
        TestSupport.loginNewUser(false);
        final View mall = openMall();
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) mall.findViewById(R.id.pull_grid_view);
        assertTrue(TestSupport.waitUntil(() -> "1000分".equals(score(mall))));

        mall.findViewById(R.id.right_layout).performClick();
        assertTrue(TestSupport.waitUntil(() -> "签到成功|签到成功，获得10积分\n获得积分：10".equals(dialogText())));
        // Dismissed so the later dialogText reads the second sign-in's dialog, not this one.
        ShadowDialog.getLatestDialog().dismiss();
        // A downward drag refreshes the page, which reloads the header points.
        drag(pull, 300);
        assertTrue(TestSupport.waitUntil(() -> "1010分".equals(score(mall))));

        // the second sign-in the same day answers -1318: NetWorkUtil shows the hint, the points stay
        mall.findViewById(R.id.right_layout).performClick();
        assertTrue(TestSupport.waitUntil(() -> "签到失败|您今天已经签到过了，明天再来吧".equals(dialogText())));
        // Reads the server's own score for the user, so the refused sign-in must have left the
        // points unchanged there too.
        assertEquals(1010, TestSupport.call("OPT=704&userId=" + BaseApplication.getInstance().getUserId_2()).getInt("score"));
    }
}
