/*
 * Checks recharge, withdrawal, plan exits, loan repayment, investment bills and debt transfers
 * under Robolectric against the test server. Helpers imported from Wealth set up the state: funded
 * users, server confirmations, asset pages, list rows and waits. Most tests set up holdings
 * through direct OPT server calls, then walk the app's screens and compare the rows, labels and
 * toasts those screens show. Balances and lists reload asynchronously, so results are checked with
 * waitFor. Most rows are compared as one string joined with |.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.ui.IntegralMallTest;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Recharge, withdraw and the asset pages. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void rechargeAndWithdrawGoThroughTheirPagesAndMoveTheBalance() throws Exception {
        String mobile = TestSupport.loginNewUser(true);
        // Binds a bank card on the server. The withdrawal page later shows this number as the bank
        // account.
        confirm(call("OPT=222&deviceType=2&bankNumber=6222020200112233&userId=" + user()));
        // The controller is kept so that pause().resume() can make MainActivity reload the balance
        // after each payment.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = tab(c);

        click(main, R.id.recharge_btn);
        RechargeActivity recharge = (RechargeActivity) nextScreen();
        waitFor(() -> text(recharge, R.id.recharge_lowest_txt).equals("最低充值金额100元"));
        type(recharge, R.id.recharge_amount_edt, "300");
        click(recharge, R.id.get_verification_btn);
        // smsSeq is filled once the code request has been answered, and only then is the SMS
        // readable from the stub.
        waitFor(() -> !recharge.smsSeq.isEmpty());
        type(recharge, R.id.recharge_code_edt, sms(mobile, "recharge"));
        click(recharge, R.id.confim_btn);
        confirmPage(recharge);
        assertEquals("充值成功！", text(nextScreen(), R.id.result_info));
        c.pause().resume();
        waitFor(() -> text(main, R.id.available_balance_txt).equals("300.00"));

        click(main, R.id.withdraw_deposit_btn);
        WithDrawDespoitActivity withdraw = (WithDrawDespoitActivity) nextScreen();
        waitFor(() -> text(withdraw, R.id.bank_account_txt).equals("6222020200112233"));
        type(withdraw, R.id.withdrawal_amount_edt, "100");
        assertEquals("手续费 1.00元", text(withdraw, R.id.fee_txt)); // the minimum 2, capped at 1% of 100
        type(withdraw, R.id.withdrawal_amount_edt, "3000");
        assertEquals("手续费 12.00元", text(withdraw, R.id.fee_txt)); // 2 + 0.5% of the 2000 above 1000
        type(withdraw, R.id.withdrawal_amount_edt, "120");
        // 1% of 120 is 1.20, which is below the minimum of 2, so the 1% cap sets the fee.
        assertEquals("手续费 1.20元", text(withdraw, R.id.fee_txt));
        click(withdraw, R.id.withdraw_deposit_btn);
        confirmPage(withdraw);
        assertEquals("提现成功！", text(nextScreen(), R.id.result_info));
        c.pause().resume();
        // 300 minus 120 minus the 1.20 fee leaves 178.80.
        waitFor(() -> text(main, R.id.available_balance_txt).equals("178.80")); // the amount and its fee

        // their records, from each screen's title bar
        click(main, R.id.recharge_btn);
        // The right side of the title bar opens the records for the screen just opened.
        click(nextScreen(), R.id.right_layout);
        Activity records = nextScreen();
        waitFor(() -> row(records, 0).matches("充值\\|300.00元\\|.*\\|成功"));
        click(main, R.id.withdraw_deposit_btn);
        click(nextScreen(), R.id.right_layout);
        Activity withdrawals = nextScreen();
        waitFor(() -> row(withdrawals, 0).matches("提现\\|120.00元\\|.*\\|成功"));
    }

    @Test
    public void emptyAndTooSmallAmountsAndAWithdrawalWithoutACardStopWithAMessage() throws Exception {
        TestSupport.loginNewUser(true);
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        click(recharge, R.id.get_verification_btn);
        assertEquals("请输入充值金额", toast());
        click(recharge, R.id.confim_btn);
        assertEquals("请输入充值金额", toast());
        type(recharge, R.id.recharge_amount_edt, "50");
        click(recharge, R.id.get_verification_btn);
        // 50 is below the minimum of 100. The button stays enabled, so no countdown started.
        waitFor(() -> "最低充值金额100元".equals(toast()));
        assertTrue(recharge.findViewById(R.id.get_verification_btn).isEnabled());

        Activity withdraw = Robolectric.buildActivity(WithDrawDespoitActivity.class).setup().get();
        // Without a bound card, the account label invites the user to bind one. Withdrawing then
        // asks through a dialog.
        waitFor(() -> text(withdraw, R.id.bank_account_txt).equals("点击绑定银行卡"));
        click(withdraw, R.id.withdraw_deposit_btn);
        waitFor(() -> ShadowDialog.getLatestDialog() != null // the prompt, not the wait dialog
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请先绑定银行卡", texts(ask.findViewById(android.R.id.message)));
        // button2 confirms here and starts BindCardActivity. Tapping the card row starts
        // BankCardActivity instead.
        ask.findViewById(android.R.id.button2).performClick();
        assertEquals(BindCardActivity.class.getName(), next().getComponent().getClassName());
        click(withdraw, R.id.select_bank_card_layout);
        assertEquals(BankCardActivity.class.getName(), next().getComponent().getClassName());
    }

    static NewAssertManageActivity assets() throws Exception {
        // Item 1 of the my-wealth tab opens the asset management screen.
        item(tab(), 1);
        return (NewAssertManageActivity) nextScreen();
    }

    @Test
    public void planHoldingExitsEarlyLessItsFeeAndRedPacketAndMovesToTheExitedList() throws Exception {
        rich(3000);
        // Takes the first red packet of the new user for the plan investment.
        int red = call("OPT=802&userId=" + user()).getJSONArray("records").getJSONObject(0).getInt("id");
        confirm(call("OPT=621&investAmt=3000&bribeId=" + red + "&projectIdSign=" + EncryptUtil.addSign(2002L, "project") + "&userId=" + user()));
        View plans = page(assets(), 0, MBidAssertsManageListFragment.class);
        waitFor(() -> row(plans, 0).startsWith("稳盈计划-3月|持有中|3000.00"));
        assertEquals("3000.00", texts(plans.findViewById(R.id.investAmountTv)));

        ListView lv = list(plans);
        // Builds the first data row, which sits after the header views, and taps its quit button
        // directly.
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.quit_tv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog states the red packet (50) and the 2% fee on 3000 (60) that are taken off the
        // return.
        assertTrue(texts(ask.findViewById(R.id.moneyTv)).matches(".*红包金额是50.0，.*加入的金额为3000，相应的费用为60.0，.*"));
        ask.findViewById(R.id.c_check_cb).performClick();
        ask.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> "退出成功，2890.0元已返还至账户余额".equals(toast())); // 3000 less the 50 red packet and the 2% fee
        // The exited plan leaves the holding list. The quit tab then shows it as exited.
        waitFor(() -> row(plans, 0).isEmpty());
        plans.findViewById(R.id.quit).performClick();
        waitFor(() -> row(plans, 0).startsWith("稳盈计划-3月|已退出|3000.00"));
    }

    @Test
    public void loanBillIsRepaidThroughItsPage() throws Exception {
        String mobile = TestSupport.loginNewUser(true);
        TestSupport.get("stub/borrow?amount=3000&period=3&mobile=" + mobile);
        View loans = page(assets(), 1, MyLoanFragment.class);
        // A third row naming period 3 shows that all three instalments are listed.
        waitFor(() -> row(loans, 2).contains("第3期"));
        // Position 1 opens the first-period bill, as the 1/3 check below shows.
        list(loans).performItemClick(null, 1, 0);
        LoanBillDetailsActivity bill = (LoanBillDetailsActivity) nextScreen();
        waitFor(() -> (text(bill, R.id.number_periods_txt) + text(bill, R.id.status_txt)).equals("1/3未还"));
        click(bill, R.id.repayment_btn);
        confirmPage(bill);
        assertEquals("还款成功", toast());
        waitFor(() -> text(bill, R.id.status_txt).equals("已还"));
        // A repaid bill disables its repayment button, and the loan list's first row turns to
        // repaid.
        assertFalse(bill.findViewById(R.id.repayment_btn).isEnabled());
        waitFor(() -> row(loans, 0).endsWith("已还"));
    }

    @Test
    public void investmentBillsOpenTheirDetailsAndPublishATransferThatAnotherUserBuys() throws Exception {
        rich(1000);
        invest(1000);
        // Saved before rich sets up the buyer, so the transfer is looked up under the seller.
        String seller = user();
        NewAssertManageActivity assets = assets();
        View bills = page(assets, 2, MyInvestFragment.class);
        // A sixth row holding a bill number means all six bills have loaded. The first bill pays
        // 8.00 in interest and no principal.
        waitFor(() -> row(bills, 5).contains("账单编号"));
        assertTrue(row(bills, 0).matches("账单编号:B\\d+01\\|8.00元\\|.*\\|本金0.00 利息8.00"));
        ListView lv = list(bills);
        lv.performItemClick(null, 1, 0);
        InvestBillDetailsActivity bill = (InvestBillDetailsActivity) nextScreen();
        waitFor(() -> (text(bill, R.id.periods_txt) + text(bill, R.id.status_txt)).equals("1/6待收款"));

        // a long press on a bill publishes a transfer of its investment
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        PubTransferActivity pub = (PubTransferActivity) nextScreen();
        waitFor(() -> text(pub, R.id.tvPeriodSum).equals("6期"));
        // The publish screen shows the debt amount as 1048.0, and the transfer row repeats it next
        // to the 990 asking price.
        assertEquals("1048.0元", text(pub, R.id.tvTransferAmt));
        type(pub, R.id.edtTitle, "急转车贷");
        click(pub, R.id.tvPeriod);
        // choose(2) picks an entry in the period dialog. The transfer row then shows 6 periods.
        choose(2);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper ran
        type(pub, R.id.edtPrice, "990");
        click(pub, R.id.btnPub);
        assertEquals("债权转让申请成功！", text(nextScreen(), R.id.result_info));
        View transfers = page(assets, 3, TransferAndAssignListFragment.class);
        waitFor(() -> row(transfers, 0).startsWith("急转车贷|转让中|6|转让期数|1048.0|债权金额(元)|990.0|"));

        // another user buys it; the buyer's assigned list holds it, with its protocol
        String debt = call("OPT=239&debtOf=1&currPage=1&pageSize=18&userId=" + seller)
                .getJSONArray("records").getJSONObject(0).getString("debtSign");
        rich(1000);
        confirm(call("OPT=334&deviceType=2&debtId=" + debt + "&userId=" + user()));
        View assigned = page(assets(), 3, TransferAndAssignListFragment.class);
        // The assign tab of the buyer's transfer page lists the bought debt as closed, with the
        // time of the deal.
        assigned.findViewById(R.id.assign).performClick();
        waitFor(() -> row(assigned, 0).matches("急转车贷\\|已成交\\|6\\|转让期数\\|1048.0\\|.*\\|990.0\\|.*\\|成交时间:.*"));
        ListView alv = list(assigned);
        // The row's protocol link opens the debt transfer agreement, recognised by its title.
        alv.getAdapter().getView(alv.getHeaderViewsCount(), null, alv).findViewById(R.id.tvProtocol).performClick();
        Activity protocol = nextScreen();
        waitFor(() -> text(protocol, R.id.top_title_txt).equals("债权转让协议"));
    }

    @Test
    public void exitedPlansPickedWhileTheHoldingListReloadsShowNoHoldingPlan() throws Exception {
        rich(3000);
        confirm(call("OPT=621&investAmt=3000&projectIdSign=" + EncryptUtil.addSign(2002L, "project") + "&userId=" + user()));
        View plans = page(assets(), 0, MBidAssertsManageListFragment.class);
        waitFor(() -> row(plans, 0).startsWith("稳盈计划-3月|持有中"));
        // Starts a pull-to-refresh of the holding list, so its reply is still pending when the tab
        // switches.
        IntegralMallTest.drag(plans.findViewById(R.id.app_pulltorefreshlistView), 300);
        plans.findViewById(R.id.quit).performClick(); // before the holding list's reply
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // The late holding reply must not fill the exited list. The plan is still held, so the
        // first row stays empty.
        assertEquals("", row(plans, 0));
    }

    @Test
    public void publishingWithoutTheTransferDetailsSendsNothing() throws Exception {
        TestSupport.loginNewUser(false);
        // An id with no investment behind it, so the screen loads no transfer details.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PubTransferActivity.class).putExtra("investId", "999999");
        PubTransferActivity pub = Robolectric.buildActivity(PubTransferActivity.class, i).setup().get();
        // The screen reports that the investment record is missing, yet still takes input.
        waitFor(() -> "投资记录不存在".equals(toast()));
        type(pub, R.id.edtTitle, "急转车贷");
        click(pub, R.id.tvPeriod);
        choose(2);
        shadowOf(Looper.getMainLooper()).idle();
        type(pub, R.id.edtPrice, "990");
        click(pub, R.id.btnPub);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper ran
        // Even with a title, period and price filled in, publishing starts no screen.
        assertNull(next());
    }
}
