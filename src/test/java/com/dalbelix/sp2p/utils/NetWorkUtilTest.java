/*
 * Checks NetWorkUtil's handling of server reply codes through CompanyQualificationActivity, whose
 * request the test server answers with a code and message set per user. Each test sets a reply
 * with nextReply, opens a fresh screen, then waits with TestSupport.waitUntil for the dialog,
 * toast or started activity the code should produce. Prompt codes lead through a confirm to their
 * screen, -105 goes straight to gesture unlock, and other codes show a toast.
 */
package com.dalbelix.sp2p.utils;

import static com.dalbelix.sp2p.ui.HomeTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.ui.CompanyQualificationActivity;
import com.dalbelix.sp2p.ui.gesture.UnlockGesturePasswordActivity;
import com.dalbelix.sp2p.ui.mywealth.BindCardActivity;
import com.dalbelix.sp2p.ui.mywealth.BindingEmailActivity;
import com.dalbelix.sp2p.ui.mywealth.CompanyMemberInfoActivity;
import com.dalbelix.sp2p.ui.mywealth.RealNameActivity;
import com.dalbelix.sp2p.ui.mywealth.SecurityCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.URLEncoder;

/** NetWorkUtil's handling of the server's reply codes, seen on a screen whose request carries the user. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilTest {

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
    }

    /** The stand-in answers the logged-in user's next call with this code and message. */
    private static void nextReply(int code, String msg) throws Exception {
        // Both userId and msg are URL-encoded so that the Chinese text and any reserved character
        // survive the query string.
        TestSupport.get("stub/set?userId=" + URLEncoder.encode(BaseApplication.getInstance().getUserId_2(), "UTF-8")
                + "&code=" + code + "&msg=" + URLEncoder.encode(msg, "UTF-8"));
    }

    /** Opens the company qualifications screen (OPT 806 sends userId) and waits for the prompt showing msg. */
    private static Dialog prompt(String msg) throws Exception {
        Robolectric.buildActivity(CompanyQualificationActivity.class).setup();
        // Matching on the message text, not just on the latest dialog, keeps a prompt left from an
        // earlier reply from passing for the new one.
        assertTrue(TestSupport.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView message = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
            return message != null && msg.equals(message.getText().toString());
        }));
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog prompt) {
        // The tests treat button2 as the prompt's confirming button.
        prompt.findViewById(android.R.id.button2).performClick();
    }

    @Test
    public void noCustodyAccountPromptOpensTheAccountWhichAsksForTheRealNameFirst() throws Exception {
        // false gives a user whose account-opening call is answered with -103, so confirming the
        // first prompt leads to a second prompt.
        TestSupport.loginNewUser(false);
        nextReply(-102, "请先开通资金托管账户");
        // the confirm asks the server to open the account (OPT 114); a user without a real name gets -103
        confirm(prompt("请先开通资金托管账户"));
        confirm(prompt("请先完成实名认证"));
        assertStarted(RealNameActivity.class);
    }

    @Test
    public void eachPromptCodeLeadsToItsScreenAndOtherCodesShowTheirMessage() throws Exception {
        TestSupport.loginNewUser(true);
        // Each row pairs a reply code with the screen its confirm should start; -107, -109 and
        // -110 all lead to email binding.
        Object[][] cases = {{-104, BindCardActivity.class}, {-108, SecurityCenterActivity.class},
                {-109, BindingEmailActivity.class}, {-110, BindingEmailActivity.class},
                {-107, BindingEmailActivity.class}, {-111, CompanyMemberInfoActivity.class}};
        for (Object[] c : cases) {
            // The message carries the code, so each pass waits for its own prompt, for example
            // 提示-104.
            nextReply((Integer) c[0], "提示" + c[0]);
            confirm(prompt("提示" + c[0]));
            assertStarted((Class<?>) c[1]);
        }

        nextReply(-105, "登录已过期");
        Robolectric.buildActivity(CompanyQualificationActivity.class).setup();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // one-element array; -105 starts its screen without any prompt.
        assertTrue(TestSupport.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(UnlockGesturePasswordActivity.class.getName(), next[0].getComponent().getClassName());

        nextReply(-7, "系统繁忙");
        Robolectric.buildActivity(CompanyQualificationActivity.class).setup();
        assertTrue(TestSupport.waitUntil(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aScreenClosedBeforeItsReplyTakesItsWaitDialogAlong() throws Exception {
        // With the queue stopped, the request stays pending, so the wait dialog is still showing
        // when the screen finishes.
        BaseApplication.getInstance().getRequestQueue().stop();
        Activity closed = Robolectric.buildActivity(CompanyQualificationActivity.class).setup().get();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        closed.finish();
        BaseApplication.getInstance().getRequestQueue().start();
        assertTrue(TestSupport.waitUntil(() -> !wait.isShowing()));
        // the next screen's request shows a wait dialog of its own
        Robolectric.buildActivity(CompanyQualificationActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() != wait);
    }

    @Test
    public void aRefusedConnectionShowsTheNetworkMessage() throws Exception {
        int closedPort;
        // Port 0 picks a free port, and closing the socket leaves nothing listening there, so
        // connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        ProxySelector before = ProxySelector.getDefault();
        // every connection of this JVM goes through a proxy that refuses it
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closedPort)));
        try {
            Robolectric.buildActivity(CompanyQualificationActivity.class).setup();
            assertTrue(TestSupport.waitUntil(() -> "无网络连接".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // The default ProxySelector is shared by the whole JVM, so it is restored even when
            // the assertion fails.
            ProxySelector.setDefault(before);
        }
    }
}
