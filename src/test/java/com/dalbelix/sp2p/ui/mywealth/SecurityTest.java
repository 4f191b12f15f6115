/*
 * These tests cover the security centre (bank card, account opening, email, login password, bid
 * protocol, trade password, quick pay) and the member info screen for a person and for a company.
 * security() opens list entry 4 and keeps an ActivityController, so back() can pause and resume
 * the centre and wait for a row's refreshed text. Steps that go through a confirmation page use
 * Wealth.confirmPage: it taps the page's link and hands result code 1 back to the screen that
 * opened it. The last test puts a failing reply in place first and checks that rows which depend
 * on unloaded data start nothing.
 */
package com.dalbelix.sp2p.ui.mywealth;

import static com.dalbelix.sp2p.TestSupport.call;
import static com.dalbelix.sp2p.TestSupport.nextScreen;
import static com.dalbelix.sp2p.TestSupport.sms;
import static com.dalbelix.sp2p.ui.mywealth.Wealth.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.widget.MemberWheelDialog;
import com.shove.security.Encrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

/** Security centre, bank cards and member info. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Before
    public void server() throws Exception {
        // Runs before every test; each test then logs in a fresh user of its own.
        TestSupport.startServer();
    }

    /**
     * The centre is rebuilt from the started intent so its controller can be resumed later; a
     * mobile text starting with 1 marks the security info as loaded.
     */
    static ActivityController<SecurityCenterActivity> security() throws Exception {
        item(tab(), 4);
        ActivityController<SecurityCenterActivity> c = controller(SecurityCenterActivity.class);
        waitFor(() -> text(c.get(), R.id.mobile_txt).startsWith("1"));
        return c;
    }

    /** Back on the security centre: it reloads and shows the row's new text. */
    static void back(ActivityController<SecurityCenterActivity> c, int id, String text) throws Exception {
        c.pause().resume();
        // The refresh is asynchronous, so the row is polled until it shows the expected text.
        waitFor(() -> text(c.get(), id).equals(text));
    }

    @Test
    public void bindingACardFinishesOnlyAfterItsPageAndTheListShowsIt() throws Exception {
        TestSupport.loginNewUser(true);
        ActivityController<SecurityCenterActivity> c = security();
        // Before binding, the card row shows the unbound state.
        assertEquals("未绑定", text(c.get(), R.id.card_txt));
        click(c.get(), R.id.binding_bank_card_layout);
        ActivityController<BankCardActivity> cards = controller(BankCardActivity.class);
        ListView list = (ListView) cards.get().findViewById(R.id.bank_card_listview);
        // With no cards the list has one footer, and position 0 of its adapter is that footer,
        // which opens the bind screen.
        waitFor(() -> list.getFooterViewsCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        BindCardActivity bind = (BindCardActivity) nextScreen();
        // The bank list must be loaded before the pickers are used.
        waitFor(() -> bind.bankList != null && !bind.bankList.isEmpty());
        click(bind, R.id.province_layout);
        choose(2);
        click(bind, R.id.city_layout);
        // The city wheel needs both the dialog and the city list loaded for the chosen province
        // before an item can be turned to.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view) != null && bind.cityList.size() > 0);
        choose(1);
        assertEquals("深圳市", text(bind, R.id.city_txt));
        type(bind, R.id.bankCardInput, "6225880012345678");
        click(bind, R.id.save_btn);
        // confirmPage also checks that the bind screen stays open until the page's result comes
        // back.
        confirmPage(bind);
        assertTrue(bind.isFinishing());
        cards.pause().resume();
        // After the reload the list holds the one card and the footer is removed.
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getFooterViewsCount() == 0);
        assertEquals("招商银行|6225880012345678|默认", texts(list.getAdapter().getView(0, null, list)));
        // The centre's card row now counts one card.
        back(c, R.id.card_txt, "1张");
    }

    @Test
    public void opensTheAccountBindsAnEmailAndChangesTheLoginPassword() throws Exception {
        String mobile = TestSupport.loginNewUser(false);
        // Supplies an ID number and real name through OPT=601 before the account is opened.
        call("OPT=601&idNumber=110101199001011234&realityName=%E6%9D%8E%E5%9B%9B&userId=" + user());
        ActivityController<SecurityCenterActivity> c = security();
        // Without an account, the row shows the not-opened state.
        assertEquals("未开户", text(c.get(), R.id.open_account_txt));
        click(c.get(), R.id.open_account_layout);
        confirmPage(c.get());
        // Once the page is confirmed, the row shows the payment account that OPT=261 reports for
        // this user.
        back(c, R.id.open_account_txt, call("OPT=261&userId=" + user()).getString("paymentAccount"));

        click(c.get(), R.id.email_layout);
        Activity email = nextScreen();
        type(email, R.id.modify_content_edt, "lisi@example.com");
        click(email, R.id.right_layout);
        // Binding an email opens a result screen that says a verification mail was sent.
        assertEquals("验证邮件已发送到你的邮箱，请登录邮箱验证。", text(nextScreen(), R.id.result_info));
        back(c, R.id.email_txt, "lisi@example.com");

        click(c.get(), R.id.modify_login_pwd_layout);
        Activity pwd = nextScreen();
        type(pwd, R.id.old_pwd_edt, "wrong123");
        type(pwd, R.id.new_pwd_edt, "newpass99");
        type(pwd, R.id.confirm_pwd_edt, "newpass99");
        click(pwd, R.id.modify_btn);
        // A wrong old password is refused with a toast, and the screen stays open.
        waitFor(() -> "原密码错误".equals(toast()));
        type(pwd, R.id.old_pwd_edt, TestSupport.PASSWORD);
        // The button must be enabled again before the second try.
        waitFor(() -> pwd.findViewById(R.id.modify_btn).isEnabled());
        click(pwd, R.id.modify_btn);
        waitFor(pwd::isFinishing);
        // The test expects the saved password preference to hold the new password encrypted with
        // 3DES under this key.
        String saved = Encrypt.encrypt3DES("newpass99", "YOUR_3DES_KEY");
        assertEquals(saved, SpUtils.get(RuntimeEnvironment.getApplication(), "password", ""));
        // Logs in through OPT=901 with the stored encrypted value, URL-encoded.
        call("OPT=901&type=1&name=" + mobile + "&pwd=" + URLEncoder.encode(saved, "UTF-8"));
    }

    @Test
    public void signsTheProtocolSetsTheTradePasswordAndAgreesToQuickPay() throws Exception {
        String mobile = TestSupport.loginNewUser(true);
        // Binds a card directly through OPT=222 and confirms its page, so quick pay has a card
        // number to prefill.
        confirm(call("OPT=222&deviceType=2&bankNumber=6217000011112222&userId=" + user()));
        ActivityController<SecurityCenterActivity> c = security();
        // The protocol row offers to sign until the protocol page is confirmed.
        assertEquals("签署", text(c.get(), R.id.signTv));
        click(c.get(), R.id.bidProtolLayout);
        confirmPage(c.get());
        back(c, R.id.signTv, "已签署");
        click(c.get(), R.id.tradeSetLayout);
        confirmPage(c.get());
        back(c, R.id.settingTv, "已授权");

        click(c.get(), R.id.quickLayout);
        QuickPaymentProtolActivity quick = (QuickPaymentProtolActivity) nextScreen();
        waitFor(() -> text(quick, R.id.bankCardInput).equals("6217000011112222"));
        click(quick, R.id.get_verification_btn);
        // smsSeq is set once the code request is answered; the typed code must go with that
        // sequence.
        waitFor(() -> !quick.smsSeq.isEmpty());
        type(quick, R.id.codeInput, sms(mobile, "quickPay"));
        click(quick, R.id.save_btn);
        waitFor(quick::isFinishing);
        // Success finishes the quick pay screen and shows a toast, and the centre's row then shows
        // it as authorised.
        assertEquals("快捷支付授权成功", toast());
        back(c, R.id.quicksettingTv, "已授权");
    }

    @Test
    public void aPersonSeesTheAccountFactsAndACompanyFillsInItsForm() throws Exception {
        String mobile = TestSupport.loginNewUser(true);
        item(tab(), 3);
        Activity person = nextScreen();
        waitFor(() -> text(person, R.id.reality_name_txt).equals("测试用户"));
        // The mobile and account texts are joined without a separator, so the account text must
        // start with CG right after the mobile.
        assertTrue((text(person, R.id.mobile_txt) + text(person, R.id.open_account_txt)).startsWith(mobile + "CG"));

        // a company registered on the stand-in and logged in
        String other = "138" + mobile.substring(3);
        // Asks OPT=902 for a register code, which sms(other, "register") reads below.
        call("OPT=902&scene=register&mobile=" + other);
        // The company name includes the mobile, so each run registers a distinct company.
        String id = call("OPT=130&password=x&bussiness_no=911100&mobile=" + other + "&bussiness_name="
                + URLEncoder.encode("测试公司" + other, "UTF-8") + "&smsCode=" + sms(other, "register")).getString("userId");
        // Switches the app to the company user by decoding its signed id into the plain number.
        BaseApplication.getInstance().setUserId(EncryptUtil.decodeSign(id, "user") + "");
        item(tab(), 3);
        Activity form = nextScreen();
        waitFor(() -> { // the picker opens once the form has loaded; a user taps again
            click(form, R.id.education_layout);
            return ShadowDialog.getLatestDialog() instanceof MemberWheelDialog;
        });
        // Wheel item 1 is the range that the reload shows as 100万-500万.
        choose(1);
        type(form, R.id.legal_name_txt, "王五");
        type(form, R.id.license_no_txt, "911100");
        click(form, R.id.right_layout);
        // Taps the dialog's button2; the form then finishes and a toast confirms the submission.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        waitFor(form::isFinishing);
        assertEquals("企业信息已提交", toast());

        item(tab(), 3);
        Activity saved = nextScreen();
        waitFor(() -> text(saved, R.id.legal_name_txt).equals("王五"));
        assertEquals("100万-500万", text(saved, R.id.education_txt));
        // A company that has already submitted sees its data but no submit button.
        assertEquals(View.GONE, saved.findViewById(R.id.right_layout).getVisibility());
    }

    @Test
    public void rowsTappedBeforeTheirInfoArrivesDoNothing() throws Exception {
        TestSupport.loginNewUser(false);
        // The next reply for this user is set to fail with code −1 and msg busy, and the screen
        // shows that message as a toast.
        TestSupport.get("stub/set?msg=busy&code=-1&userId=" + user()); // the security info fails to load
        Activity security = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        waitFor(() -> "busy".equals(toast()));
        for (int id : new int[] {R.id.open_account_layout, R.id.certification_layout, R.id.email_layout}) {
            click(security, id);
        }
        // None of the taps started a screen, because the rows need data that never arrived.
        assertNull(next());

        // a person's company form loads no code lists
        Activity form = Robolectric.buildActivity(CompanyMemberInfoActivity.class).setup().get();
        // A personal user gets this toast, and the form's code lists stay empty.
        waitFor(() -> "仅企业用户可填写企业信息".equals(toast()));
        for (int id : new int[] {R.id.education_layout, R.id.marital_status_layout, R.id.bank_layout}) {
            click(form, id);
        }
        // None of the taps opened a wheel dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MemberWheelDialog);
    }
}
