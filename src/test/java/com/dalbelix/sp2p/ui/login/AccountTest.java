/*
 * Drives the login, registration and password-reset screens under Robolectric against the test
 * server from TestSupport. Text is typed into fields and views are clicked, and the main looper is
 * idled after each click. Server replies arrive asynchronously, so results are polled with
 * TestSupport.waitUntil. Expected values are read back in three ways: from SpUtils, from the
 * application's user state, and by calling the server directly with OPT query strings. Phone
 * numbers come from newMobile, and SMS codes from the server's stub endpoint, so each test works
 * on a fresh account.
 */
package com.dalbelix.sp2p.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.gesture.CreateGesturePasswordActivity;
import com.dalbelix.sp2p.ui.mywealth.CompanyMemberInfoActivity;
import com.dalbelix.sp2p.ui.mywealth.RealNameActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.widget.MemberWheelDialog;
import com.dalbelix.sp2p.widget.ValidateCode;
import com.shove.security.Encrypt;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Accounts: login, register with real name and custody account, company register, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The application context under which SpUtils holds the saved account, password and login
     * type.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void loginFromMyWealthTabReturnsToMainLoggedIn() throws Exception {
        String mobile = loggedOutUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_more);
        // While no one is logged in, the More tab hides its exit button.
        assertFalse(main.findViewById(R.id.exit_btn).isShown());
        click(main, R.id.main_tab_my_wealth);
        final Activity login = TestSupport.nextScreen();
        assertTrue(login instanceof LoginActivity);
        // Marks the login screen as not the root of its task, as it would be when opened on top of
        // MainActivity.
        shadowOf(login).setIsTaskRoot(false);

        type(login, R.id.phone_edt, mobile);
        // A five-character password keeps the login button disabled, so the click below is only
        // possible with the longer one.
        type(login, R.id.pwd_edt, "abc12");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.pwd_edt, "abc99999");
        click(login, R.id.login_btn);
        assertTrue(TestSupport.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(BaseApplication.getInstance().isUserLogin());

        type(login, R.id.pwd_edt, TestSupport.PASSWORD);
        click(login, R.id.login_btn);
        assertTrue(TestSupport.waitUntil(login::isFinishing));
        // Logs in directly on the server to get the expected user id. The app's signed id and the
        // server's signed id are compared after decoding both with the user scene.
        JSONObject reply = TestSupport.call("OPT=901&type=1&name=" + mobile + "&pwd=" + enc(TestSupport.PASSWORD));
        assertEquals(EncryptUtil.decodeSign(reply.getString("userId"), "user") + "", userIdOf());
        assertEquals(mobile, SpUtils.get(app, "account", ""));
        // The password is kept 3DES-encrypted. Type 1 is the personal login, and the company login
        // below stores 2.
        assertEquals(Encrypt.encrypt3DES(TestSupport.PASSWORD, "YOUR_3DES_KEY"), SpUtils.get(app, "password", ""));
        assertEquals("1", SpUtils.get(app, "type", ""));
        // BusUser reached the More tab, which now offers to log out; my wealth opens without login
        assertEquals(View.VISIBLE, main.findViewById(R.id.exit_btn).getVisibility());
        click(main, R.id.main_tab_my_wealth);
        // Once logged in, the my-wealth tab starts no activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void registerThenRealNameAndCustodyAccountLeadToGestureSetup() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.register_txt);
        final Activity reg = TestSupport.nextScreen();
        assertTrue(reg instanceof RegisterActivity);
        // OPT=115 supplies the agreement title. The register screen shows it wrapped in 《》, and
        // the agreement page uses it as its title.
        final String title = TestSupport.call("OPT=115").getString("title");
        assertTrue(TestSupport.waitUntil(() -> text(reg, R.id.agreement_tv).equals("《" + title + "》")));
        click(reg, R.id.agreement_tv);
        final Activity agreement = TestSupport.nextScreen();
        assertTrue(agreement instanceof WebView2Activity);
        WebView web = (WebView) agreement.findViewById(R.id.web_view);
        assertTrue(TestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        // The agreement page loads OPT=112's html through loadDataWithBaseURL, and the test
        // compares that data exactly.
        assertEquals(TestSupport.call("OPT=112").getString("html"), shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(title, text(agreement, R.id.top_title_txt));

        String mobile = newMobile();
        type(reg, R.id.phone_edt, mobile);
        click(reg, R.id.get_code_btn);
        final Button codeBtn = (Button) reg.findViewById(R.id.get_code_btn);
        // After a code request, the button switches to a countdown label and stays disabled while
        // it runs.
        assertTrue(TestSupport.waitUntil(() -> codeBtn.getText().toString().startsWith("重新获取(")));
        assertFalse(codeBtn.isEnabled());
        // The image code is the ValidateCode singleton's current result, so it matches what the
        // screen expects.
        type(reg, R.id.img_code_edt, ValidateCode.getInstance().getResult() + "");
        type(reg, R.id.phone_code_edt, sms(mobile, "register"));
        type(reg, R.id.pwd_edt, TestSupport.PASSWORD);
        ((CheckBox) reg.findViewById(R.id.c_check_cb)).setChecked(true);
        click(reg, R.id.sure_btn);
        final Activity realName = TestSupport.nextScreen();
        assertTrue(realName instanceof RealNameActivity);
        // Registration logs the user in and goes straight to the real-name screen.
        assertTrue(BaseApplication.getInstance().isUserLogin());

        type(realName, R.id.realNameInput, "张三");
        type(realName, R.id.idNoInput, "110101199001011234");
        click(realName, R.id.save_btn);
        final Activity page = TestSupport.nextScreen();
        assertTrue(page instanceof WebViewActivity);
        // Confirming on the account page finishes real name, register and login together, and
        // opens gesture setup.
        confirm(page);
        assertTrue(TestSupport.waitUntil(realName::isFinishing));
        assertTrue(reg.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(TestSupport.nextScreen() instanceof CreateGesturePasswordActivity);
        // The server then reports a custody account for the new user.
        assertTrue(TestSupport.call("OPT=901&type=1&name=" + mobile + "&pwd=" + enc(TestSupport.PASSWORD))
                .getBoolean("hasOpenAccount"));
    }

    @Test
    public void companyRegisterFillsTheCompanyFormThenGestureSetup() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.company_register_txt);
        final Activity reg = TestSupport.nextScreen();
        assertTrue(reg instanceof CompanyRegisterActivity);
        String mobile = newMobile();
        // Appending the mobile number keeps the company name unique across runs.
        String company = "测试企业" + mobile;
        type(reg, R.id.company_name_edt, company);
        type(reg, R.id.business_licensence_edt, "91110000123456789X");
        type(reg, R.id.phone_edt, mobile);
        click(reg, R.id.get_code_btn);
        type(reg, R.id.img_code_edt, ValidateCode.getInstance().getResult() + "");
        type(reg, R.id.phone_code_edt, sms(mobile, "register"));
        type(reg, R.id.pwd_edt, TestSupport.PASSWORD);
        ((CheckBox) reg.findViewById(R.id.c_check_cb)).setChecked(true);
        click(reg, R.id.sure_btn);
        final Activity form = TestSupport.nextScreen();
        assertTrue(form instanceof CompanyMemberInfoActivity);
        // Clicks are repeated until the wheel dialog appears, because it only opens after the form
        // has loaded.
        assertTrue(TestSupport.waitUntil(() -> { // the picker opens once the form has loaded; a user taps again
            click(form, R.id.education_layout);
            return ShadowDialog.getLatestDialog() instanceof MemberWheelDialog;
        }));
        Dialog wheel = ShadowDialog.getLatestDialog();
        // Confirming the wheel without scrolling takes its first entry. The server saves that
        // entry as register_amt 1.
        wheel.findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("100万以下", text(form, R.id.education_txt));
        type(form, R.id.legal_name_txt, "李四");
        type(form, R.id.license_no_txt, "91110000123456789X");
        click(form, R.id.right_layout);
        // Submitting asks for confirmation. This dialog's button2 confirms it.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertTrue(TestSupport.waitUntil(form::isFinishing));
        assertTrue(TestSupport.nextScreen() instanceof CreateGesturePasswordActivity);
        JSONObject saved = TestSupport.call("OPT=132&userId=" + BaseApplication.getInstance().getUserId_2());
        assertEquals(1, saved.getJSONObject("userInfo").getInt("register_amt"));
        // The name typed into legal_name_txt is what the server returns as enterprise_name.
        assertEquals("李四", saved.getJSONObject("userInfo").getString("enterprise_name"));
        // the gesture unlock logs in again with the saved account, password and type
        assertEquals("2", SpUtils.get(app, "type", ""));
    }

    @Test
    public void forgotPasswordSetsANewPasswordForLogin() throws Exception {
        String mobile = loggedOutUser();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_pwd_text);
        Activity forget = TestSupport.nextScreen();
        assertTrue(forget instanceof ForgetPwdActivity);
        type(forget, R.id.phone_edt, mobile);
        click(forget, R.id.next_btn);
        Activity fill = TestSupport.nextScreen();
        assertTrue(fill instanceof FileInVerificationCodeActivity);
        assertEquals(mobile, text(fill, R.id.phone_txt));
        type(fill, R.id.pay_pwd, sms(mobile, "forgetPwd"));
        click(fill, R.id.next_btn);
        Activity setting = TestSupport.nextScreen();
        assertTrue(setting instanceof SettingNewPwdActivity);
        type(setting, R.id.new_pwd_edt, "new12345");
        click(setting, R.id.into_main_btn);
        // Setting the new password ends on MainActivity. The login screen built earlier is still
        // usable for the two tries below.
        assertTrue(TestSupport.nextScreen() instanceof MainActivity);

        type(login, R.id.phone_edt, mobile);
        type(login, R.id.pwd_edt, TestSupport.PASSWORD);
        click(login, R.id.login_btn);
        assertTrue(TestSupport.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(login, R.id.pwd_edt, "new12345");
        click(login, R.id.login_btn);
        assertTrue(TestSupport.waitUntil(login::isFinishing));
        assertTrue(BaseApplication.getInstance().isUserLogin());
    }

    @Test
    public void companyLogsInByItsName() throws Exception {
        String mobile = newMobile();
        String company = "登录企业" + mobile;
        // Registers the company on the server directly: OPT=902 sends the register SMS, and
        // OPT=130 uses its code.
        TestSupport.call("OPT=902&scene=register&mobile=" + mobile);
        TestSupport.call("OPT=130&bussiness_no=9111&bussiness_name=" + java.net.URLEncoder.encode(company, "UTF-8")
                + "&mobile=" + mobile + "&smsCode=" + sms(mobile, "register") + "&password=" + enc(TestSupport.PASSWORD));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_edt, company);
        type(login, R.id.pwd_edt, TestSupport.PASSWORD);
        click(login, R.id.login_btn);
        // A personal login with a company name is refused with a prompt to switch to company
        // login.
        assertTrue(TestSupport.waitUntil(() -> "该账号为企业用户，请切换企业登录".equals(ShadowToast.getTextOfLatestToast())));
        // Switching the login type relabels the account field as the company name and keeps the
        // typed text, so the same click now succeeds.
        click(login, R.id.changeTypeTv);
        assertEquals("企业名称", ((EditText) login.findViewById(R.id.phone_edt)).getHint().toString());
        click(login, R.id.login_btn);
        assertTrue(TestSupport.waitUntil(login::isFinishing));
        assertEquals("2", SpUtils.get(app, "type", ""));
        // A company login saves the company name as the account.
        assertEquals(company, SpUtils.get(app, "account", ""));
    }

    @Test
    public void registerRefusesHarmlessMistakes() throws Exception {
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String mobile = newMobile();
        // An 11-digit number that the app judges invalid shows a toast and leaves the code button
        // enabled.
        type(reg, R.id.phone_edt, "12345678901");
        click(reg, R.id.get_code_btn);
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.findViewById(R.id.get_code_btn).isEnabled());

        type(reg, R.id.phone_edt, mobile);
        // The code is requested on the server directly, so the countdown button plays no part
        // here.
        TestSupport.call("OPT=902&scene=register&mobile=" + mobile);
        String code = sms(mobile, "register");
        type(reg, R.id.img_code_edt, ValidateCode.getInstance().getResult() + "");
        type(reg, R.id.pwd_edt, TestSupport.PASSWORD);
        // Five characters of the code keep the submit button disabled, and the full code enables
        // it.
        type(reg, R.id.phone_code_edt, code.substring(0, 5));
        assertFalse(reg.findViewById(R.id.sure_btn).isEnabled());
        type(reg, R.id.phone_code_edt, code);
        assertTrue(reg.findViewById(R.id.sure_btn).isEnabled());
        click(reg, R.id.sure_btn);
        assertEquals("请阅读并勾选平台用户注册协议", ShadowToast.getTextOfLatestToast());
        // Any value other than the current result counts as a wrong image code.
        type(reg, R.id.img_code_edt, ValidateCode.getInstance().getResult() + 1 + "");
        ((CheckBox) reg.findViewById(R.id.c_check_cb)).setChecked(true);
        click(reg, R.id.sure_btn);
        assertEquals("图文验证码输入错误", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // No screen opens and no login happens after any of the refused submits.
        assertEquals(null, shadowOf(reg).getNextStartedActivity());
        assertFalse(BaseApplication.getInstance().isUserLogin());

        Activity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.phone_edt, "1381234");
        click(forget, R.id.next_btn);
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondCodeRequestRestartsTheCountdownAtOneSecondATick() throws Exception {
        Button[] codeBtn = new Button[1];
        // Codes are requested from two separate register screens. codeBtn keeps the second
        // screen's button, which the lambda reads.
        for (int i = 0; i < 2; i++) { // request a code, leave, come back and request another
            Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            type(reg, R.id.phone_edt, newMobile());
            click(reg, R.id.get_code_btn);
            codeBtn[0] = (Button) reg.findViewById(R.id.get_code_btn);
            assertTrue(TestSupport.waitUntil(() -> codeBtn[0].getText().toString().startsWith("重新获取(")));
        }
        // After the 3-second sleep plus the earlier waits, about 4 seconds have passed since the
        // second request. The bound of 115 allows only about one tick per second over that time.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        int left = Integer.parseInt(codeBtn[0].getText().toString().replaceAll("\\D", ""));
        assertTrue(left + " s left about 4 s after the second request", left >= 115);
    }

    private String loggedOutUser() throws Exception {
        String mobile = TestSupport.loginNewUser(false);
        BaseApplication.getInstance().setUserId("");
        return mobile;
    }

    private static String newMobile() {
        // Builds an 11-digit number from "138" and the low eight digits of the microsecond clock,
        // zero-padded. For example, 1234567 gives 13801234567. Calls in different microseconds
        // give different numbers.
        return "138" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    private static String sms(String mobile, String scene) throws Exception {
        // The SMS may be sent after an asynchronous request, so the stub is polled until it holds
        // a code for this mobile and scene.
        TestSupport.waitUntil(() -> !TestSupport.get("stub/sms?mobile=" + mobile + "&scene=" + scene).isEmpty());
        return TestSupport.sms(mobile, scene);
    }

    /** Taps the confirm link of the stand-in's page shown in WebViewActivity. */
    private static void confirm(Activity page) {
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // Passes the link straight to the WebViewClient, so the page's own confirm handling runs
        // without loading anything.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestSupport.confirmLink(page.getIntent().getStringExtra("html")));
    }

    private String userIdOf() {
        // Decodes the app's signed user id with the user scene so it compares with the server's id
        // as a plain string.
        return EncryptUtil.decodeSign(BaseApplication.getInstance().getUserId_2(), "user") + "";
    }

    private static String enc(String pwd) throws Exception {
        // URL-encodes the 3DES cipher text so it survives as a query parameter in the direct
        // server calls.
        return java.net.URLEncoder.encode(Encrypt.encrypt3DES(pwd, "YOUR_3DES_KEY"), "UTF-8");
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        // Fails with a clear assertion if the id is not in this screen's layout, instead of a
        // NullPointerException.
        assertNotNull(a.findViewById(id));
        a.findViewById(id).performClick();
        // Runs the work the click posted, so the next screen or toast exists before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
