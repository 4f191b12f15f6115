/*
 * Drives the gesture-lock screens under Robolectric against the test server from TestSupport, with
 * real touch events on LockPatternView. A user is logged in first, then a pattern is either drawn
 * twice on the create screen or written directly through LockPatternUtils. Clearing the in-memory
 * user id and starting WelcomeActivity is treated as the next launch. The tests then check three
 * things on the unlock screen: that unlocking logs in again, that five wrong patterns lock the
 * view for a while, and that the two ways out lead to login. Each test relies on the looper being
 * idled after every draw or click, so posted work and delayed starts run before the assertions.
 */
package com.dalbelix.sp2p.ui.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.WelcomeActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.widget.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Gesture lock: created after sign-up, asked for at the next launch. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    /** An L down the left column and along the bottom row; cells are numbered row * 3 + column. */
    private static final int[] L = {0, 3, 6, 7};
    /**
     * A Z: the top row, the diagonal through the centre and the bottom row. It shares only the
     * start cell with L and is used as the wrong or mismatching pattern.
     */
    private static final int[] Z = {0, 1, 2, 4, 6, 7, 8};

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
        // Stores first_enter as false so WelcomeActivity starts with that flag off in every test.
        SpUtils.put(RuntimeEnvironment.getApplication(), "first_enter", false);
    }

    @Test
    public void patternDrawnTwiceUnlocksTheNextLaunch() throws Exception {
        String mobile = TestSupport.loginNewUser(false);
        Activity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        LockPatternView view = (LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview);
        // Three cells are fewer than the create screen accepts, so it reports input_too_short and
        // keeps waiting for a first pattern.
        draw(view, 0, 1, 2);
        assertEquals(create.getString(R.string.input_too_short), text(create, R.id.gesturepwd_create_text));
        draw(view, L);
        assertEquals("请再次绘制手势密码", text(create, R.id.gesturepwd_create_text));
        // A second pattern that differs from the first is rejected. The two L draws that follow
        // both count, because the screen has gone back to asking for a first pattern.
        draw(view, Z);
        assertEquals("两次绘制不一致，请重新绘制", text(create, R.id.gesturepwd_create_text));
        draw(view, L);
        draw(view, L);
        assertTrue(create.isFinishing());
        assertTrue(TestSupport.nextScreen() instanceof MainActivity);

        // next launch: the user id lives only in memory
        BaseApplication.getInstance().setUserId("");
        Activity unlock = launch();
        // The unlock screen masks the middle four digits of the saved account. For example,
        // 13812345678 is shown as 138****5678.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(unlock, R.id.phone_tv));
        draw((LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview), L);
        // Unlocking logs in again before the screen finishes, so the test polls instead of
        // asserting at once.
        assertTrue(TestSupport.waitUntil(unlock::isFinishing));
        assertTrue(BaseApplication.getInstance().isUserLogin());
        assertTrue(TestSupport.nextScreen() instanceof MainActivity);
    }

    @Test
    public void fiveWrongPatternsLockTheViewFor30Seconds() throws Exception {
        TestSupport.loginNewUser(false);
        savePattern();
        Activity unlock = launch();
        LockPatternView view = (LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        // Two cells only raise the too-short toast. This draw does not count as a wrong attempt,
        // since the first Z below still leaves 4.
        draw(view, 0, 1);
        assertEquals(unlock.getString(R.string.input_too_short), ShadowToast.getTextOfLatestToast());
        // Five wrong patterns count the remaining attempts down as 4, 3, 2, 1, 0. After the fifth,
        // the toast reports too many errors.
        for (int left = 4; left >= 0; left--) {
            draw(view, Z);
            assertEquals("密码错误，还可以再输入" + left + "次", text(unlock, R.id.gesturepwd_unlock_text));
        }
        assertEquals("错误次数过多，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Three seconds into the lockout, the view is disabled and the label shows a countdown
        // ending in the retry suffix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(view.isEnabled());
        assertTrue(text(unlock, R.id.gesturepwd_unlock_text).endsWith("秒后重试"));
        // A correct pattern drawn while the view is disabled must not log in.
        draw(view, L);
        assertFalse(BaseApplication.getInstance().isUserLogin());
        // Another 30 seconds brings the total past the 30-second lockout, so the view is enabled
        // again and the next correct draw unlocks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(view.isEnabled());
        draw(view, L);
        assertTrue(TestSupport.waitUntil(unlock::isFinishing));
        assertTrue(BaseApplication.getInstance().isUserLogin());
    }

    @Test
    public void forgotGestureAndOtherAccountGoToLogin() throws Exception {
        TestSupport.loginNewUser(false);
        savePattern();
        Activity unlock = launch();
        // Forgetting the gesture asks for confirmation in a dialog. Confirming it finishes the
        // unlock screen, logs out and deletes the saved pattern.
        unlock.findViewById(R.id.forget_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("忘记手势密码，需重新登录！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The click goes to button2, the dialog's negative-button slot, and this dialog treats it
        // as confirm.
        dialog.findViewById(android.R.id.button2).performClick();
        assertTrue(unlock.isFinishing());
        Activity login = TestSupport.nextScreen();
        assertTrue(login instanceof LoginActivity);
        assertFalse(BaseApplication.getInstance().isUserLogin());
        assertFalse(BaseApplication.getInstance().getLockPatternUtils().savedPatternExists());
        // the way out of login: back to the home tab
        assertTrue(login.findViewById(R.id.top_back_lin).isShown());
        login.findViewById(R.id.top_back_lin).performClick();
        assertTrue(login.isFinishing());
        assertTrue(TestSupport.nextScreen() instanceof MainActivity);

        savePattern();
        unlock = launch();
        // Switching account also deletes the saved pattern and finishes the unlock screen, without
        // a dialog.
        unlock.findViewById(R.id.other_account_login).performClick();
        assertTrue(unlock.isFinishing());
        login = TestSupport.nextScreen();
        assertTrue(login instanceof LoginActivity);
        assertFalse(BaseApplication.getInstance().getLockPatternUtils().savedPatternExists());
        // nothing is left under this login: it goes on to the home screen
        ((EditText) login.findViewById(R.id.pwd_edt)).setText(TestSupport.PASSWORD);
        // Only the password was typed, and the login still succeeds, so the account field was
        // already filled in.
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(TestSupport.waitUntil(login::isFinishing));
        assertTrue(BaseApplication.getInstance().isUserLogin());
        assertTrue(TestSupport.nextScreen() instanceof MainActivity);
    }

    /**
     * Writes the same four cells as L, which the unlock tests then draw successfully. This skips
     * drawing the pattern twice on the create screen.
     */
    private static void savePattern() {
        BaseApplication.getInstance().getLockPatternUtils().saveLockPattern(java.util.Arrays.asList(
                LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(1, 0), LockPatternView.Cell.of(2, 0),
                LockPatternView.Cell.of(2, 1)));
    }

    /** Starts the app as at a launch and returns the unlock screen that WelcomeActivity opens. */
    private static Activity launch() throws Exception {
        // Clearing the in-memory user id is what makes WelcomeActivity treat this start as a
        // launch that needs unlocking.
        BaseApplication.getInstance().setUserId("");
        // Drops intents started earlier, so nextScreen returns the screen that WelcomeActivity
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // WelcomeActivity opens the next screen only after the looper has run for a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity unlock = TestSupport.nextScreen();
        assertTrue(unlock instanceof UnlockGesturePasswordActivity);
        return unlock;
    }

    /** Draws the cells with one finger, as touch events on the view. */
    private static void draw(LockPatternView view, int... cells) {
        // Each of the three columns and rows is a third of the view's width. Touches go to the
        // centre of each cell.
        float size = view.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        // Runs cells.length + 1 times: a DOWN on the first cell, a MOVE on each later cell, then
        // an UP that repeats the last cell through the Math.min clamp. For cells {0, 3}, that
        // gives DOWN at 0, MOVE at 3 and UP at 3.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The column is c % 3 and the row is c / 3. For example, cell 7 is at (1.5 * size, 2.5
            // * size). Every event shares the same time t.
            MotionEvent e = MotionEvent.obtain(t, t, action, (c % 3 + 0.5f) * size, (c / 3 + 0.5f) * size, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // Lets the view's result handlers run before the caller reads labels or checks whether the
        // screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
