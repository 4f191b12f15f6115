package com.dalbelix.sp2p.ui.mywealth;

import static com.dalbelix.sp2p.TestSupport.call;
import static com.dalbelix.sp2p.TestSupport.confirmLink;
import static com.dalbelix.sp2p.TestSupport.get;
import static com.dalbelix.sp2p.TestSupport.sms;
import static com.dalbelix.sp2p.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;
import com.dalbelix.sp2p.widget.wheelView.WheelView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Steps the my-wealth tests share: the tab, the stand-in's pages, lists, and direct calls as the logged-in user. */
class Wealth {

    static MainActivity tab() throws Exception {
        return tab(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** The main screen with the my-wealth tab open and filled. */
    static MainActivity tab(ActivityController<MainActivity> c) throws Exception {
        MainActivity main = c.get();
        main.findViewById(R.id.main_tab_my_wealth).performClick();
        waitFor(() -> main.findViewById(R.id.name_txt) != null && text(main, R.id.name_txt).length() > 0);
        return main;
    }

    /** Taps entry i of the tab's list. */
    static void item(Activity main, int i) {
        ((ListView) main.findViewById(R.id.wealth_info_list)).performItemClick(null, i, i);
    }

    /** The screen the app started last, shown, with its controller (to resume it later). */
    static <T extends Activity> ActivityController<T> controller(Class<T> cls) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = next()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup();
    }

    /** The view of the pager's page showing a fragment of the given class (of that type, for coupons). */
    static View page(FragmentActivity a, int page, Class<?> cls) throws Exception {
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(page);
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f.getClass() == cls && (f.getArguments() == null || f.getArguments().getInt("type") == page)) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The signed id of the logged-in user, for calls to the stand-in. */
    static String user() {
        return BaseApplication.getInstance().getUserId_2();
    }

    /** Confirms the stand-in page the caller opened (a tap on its link) and hands the page's result back. */
    static void confirmPage(Activity caller) throws Exception {
        Activity page = TestSupport.nextScreen();
        assertFalse("the caller waits for the page's result", caller.isFinishing());
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, confirmLink(page.getIntent().getStringExtra("html"))));
        waitFor(page::isFinishing);
        assertEquals(1, shadowOf(page).getResultCode());
        shadowOf(caller).receiveResult(page.getIntent(), 1, shadowOf(page).getResultIntent());
    }

    /** Confirms the page a direct call to the stand-in answered. */
    static void confirm(JSONObject reply) throws Exception {
        get(confirmLink(reply.getString("html")).substring(TestSupport.ROOT.length()));
    }

    /** A new user with a custody account and the given balance, recharged on the stand-in; answers the mobile. */
    static String rich(int amount) throws Exception {
        String mobile = TestSupport.loginNewUser(true);
        String seq = call("OPT=268&amount=" + amount + "&userId=" + user()).getString("smsSeq");
        confirm(call("OPT=211&amount=" + amount + "&smsSeq=" + seq + "&authCode=" + sms(mobile, "recharge") + "&userId=" + user()));
        return mobile;
    }

    /** Invests the amount in the 6-month bid 1001 on the stand-in. */
    static void invest(int amount) throws Exception {
        confirm(call("OPT=321&investAmt=" + amount + "&bidIdSign=" + EncryptUtil.addSign(1001L, "b") + "&userId=" + user()));
    }

    /** The list of the pull-to-refresh view below the root. */
    static ListView list(View root) {
        PullToRefreshListView p = null;
        for (int id : new int[] {R.id.pull_lv, R.id.app_pulltorefreshlistView, R.id.pullLv}) {
            p = p != null ? p : (PullToRefreshListView) root.findViewById(id);
        }
        return p.getRefreshableView();
    }

    /** The texts of row i (a data position) of that list. */
    static String row(View root, int i) {
        ListView lv = list(root);
        int pos = i + lv.getHeaderViewsCount();
        return lv.getAdapter() != null && lv.getAdapter().getCount() > pos ? texts(lv.getAdapter().getView(pos, null, lv)) : "";
    }

    static String row(Activity a, int i) {
        return row(a.getWindow().getDecorView(), i);
    }

    /** The visible texts below the view, joined by "|". */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            b.append(b.length() > 0 && !t.isEmpty() ? "|" : "").append(t);
        }
        return b.toString();
    }

    static String text(Activity a, int id) {
        return texts(a.findViewById(id));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Turns the latest wheel dialog to the item and confirms it. */
    static void choose(int item) {
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view)).setCurrentItem(item);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        assertTrue(waitUntil(condition));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
