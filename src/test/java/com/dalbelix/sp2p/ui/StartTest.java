/*
 * Covers app start: the welcome screen sends a first launch through the guide and a later one
 * straight to the main screen, depending on the first_enter preference. It also checks that the
 * main screen fills its home tab from the server, that a rebuilt main screen shows only the home
 * tab's fragment, and that the mall and my-wealth tabs ask for login while logged out.
 */
package com.dalbelix.sp2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void firstLaunchGoesThroughTheGuideToTheHomeTabFilledFromTheServer() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity guide = TestSupport.nextScreen();
        assertTrue(guide instanceof GuideActivity);
        guide.findViewById(R.id.start_btn).performClick();
        // The guide's start button must store first_enter as false; the default true is what an
        // unset value would give.
        assertEquals(false, SpUtils.get(guide, "first_enter", true));

        final Activity main = TestSupport.nextScreen();
        assertTrue(main instanceof MainActivity);
        // The raw request path with an empty body, fetched from the server directly rather than
        // through call.
        JSONObject home = new JSONObject(TestSupport.get("app/services?OPT=511&body="));
        final ListView bids = (ListView) main.findViewById(R.id.bidLv);
        // The adapter may be set before rows arrive, so the wait also needs at least one row.
        assertTrue(TestSupport.waitUntil(() -> bids.getAdapter() != null && bids.getAdapter().getCount() > 0));
        assertEquals(home.getJSONArray("invests").length(), bids.getAdapter().getCount());
        assertEquals(home.getInt("userCount") + "", ((TextView) main.findViewById(R.id.registerNumberTv)).getText().toString());
    }

    @Test
    public void secondLaunchGoesStraightToMain() throws Exception {
        // With first_enter already false, the welcome screen skips the guide.
        SpUtils.put(RuntimeEnvironment.getApplication(), "first_enter", false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Runs main-looper work posted up to one second ahead, so a delayed move to the main
        // screen happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TestSupport.nextScreen() instanceof MainActivity);
    }

    @Test
    public void theMainScreenRebuiltAfterARotationShowsOnlyTheHomeTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // Tabs are fragments tagged "0" to "4"; after recreate only "0" may be present and
        // visible, and a missing fragment counts as not shown.
        for (int tab = 0; tab < 5; tab++) {
            Fragment f = fragments.findFragmentByTag(Integer.toString(tab));
            assertEquals(tab == 0, f != null && !f.isHidden());
        }
    }

    @Test
    public void mallAndMyWealthAskForLoginWhenLoggedOut() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears starts recorded during setup, so the next-started reads answer for the taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.main_integral_mall).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_tab_my_wealth).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
