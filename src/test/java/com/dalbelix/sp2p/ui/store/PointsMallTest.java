/*
 * These tests cover the points mall: exchanging goods, choosing, adding and editing a delivery
 * address, and the points and exchange record screens. Before each test the server is started and
 * a new user logged in; the assertions expect that user to start with 1000 points. The helpers set
 * up data through direct OPT calls (706 provinces, 713 cities, 710 save address, 701 goods) and
 * drive screens with tap(), which idles the main looper after each click. exchange() returns null
 * when the details screen refuses a quantity, so validation and success can share one helper.
 */
package com.dalbelix.sp2p.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.TestSupport;
import com.dalbelix.sp2p.ui.IntegralMallTest;
import com.dalbelix.sp2p.widget.AddressCityWheelDialog;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {

    @Before
    public void server() throws Exception {
        // Each test gets a fresh server state and a user with no addresses.
        TestSupport.startServer();
        TestSupport.loginNewUser(false);
    }

    /** A tap; idling lets ButterKnife's click debouncer take the next tap. */
    static void tap(View v) {
        v.performClick();
        // Runs pending main-thread work, so that what the click posted happens before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        // Reads the raw text of a single TextView, unlike the joined texts of Wealth.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String user() {
        return BaseApplication.getInstance().getUserId_2();
    }

    /** Saves an address of the logged-in user on the stand-in, in the first city of the first province. */
    static void addAddress(String receiver) throws Exception {
        // Takes the first province from the list, and then the first city of that province through
        // its prov_num.
        JSONObject prov = TestSupport.call("OPT=706").getJSONArray("list").getJSONObject(0);
        String city = TestSupport.call("OPT=713&proId=" + prov.getString("prov_num")).getJSONArray("list")
                .getJSONObject(0).getString("city_num");
        // The phone 13800000000 is what the consignee lines later expect for these addresses.
        TestSupport.call("OPT=710&userId=" + user() + "&city=" + city + "&phone=13800000000&receiver="
                + URLEncoder.encode(receiver, "UTF-8") + "&address=" + URLEncoder.encode("长安街1号", "UTF-8"));
    }

    static JSONObject firstGoods() throws Exception {
        // Page 1 of size 8; its first entry is used as the goods to exchange.
        return TestSupport.call("OPT=701&currPage=1&pageSize=8").getJSONArray("goodsList").getJSONObject(0);
    }

    /** Taps the mall's first goods and waits for its details. */
    static Activity openFirstGoods(View mall) throws Exception {
        final GridView grid = (GridView) ((PullToRefreshBase<?>) mall.findViewById(R.id.pull_grid_view)).getRefreshableView();
        // The tap below goes to child 2, which these tests use as the first goods, so at least
        // three children must be laid out.
        assertTrue(TestSupport.waitUntil(() -> grid.getChildCount() > 2));
        tap(grid.getChildAt(2));
        final Activity details = TestSupport.nextScreen();
        // The stock text fills in once the details have loaded.
        assertTrue(TestSupport.waitUntil(() -> text(details, R.id.surplusTv).length() > 0));
        return details;
    }

    /** Asks for the given quantity on the details screen; the screen it opens or null. */
    static Activity exchange(Activity details, String quantity) throws Exception {
        ((EditText) details.findViewById(R.id.number_edt)).setText(quantity);
        tap(details.findViewById(R.id.sure_btn));
        // A second idle lets the tap's start of the next screen complete.
        shadowOf(Looper.getMainLooper()).idle();
        // Peeking leaves the queue untouched when nothing started, so a refused quantity returns
        // null without consuming an intent.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null ? null : TestSupport.nextScreen();
    }

    static ListView list(Activity select) {
        return ((PullToRefreshBase<ListView>) select.findViewById(R.id.pull_lv)).getRefreshableView();
    }

    /** The i-th address row (child 0 is the list's empty header). */
    static View row(Activity select, int i) {
        // getChildAt counts laid-out children, so this index works only for rows that are on
        // screen.
        return list(select).getChildAt(1 + i);
    }

    static void pick(Activity select, int i) {
        // Position 1 + i accounts for the header, matching row(); the id passed is 0.
        list(select).performItemClick(row(select, i), 1 + i, 0);
    }

    @Test
    public void exchangeToTheDefaultAddressSpendsPointsAndStockAndReloadsTheMall() throws Exception {
        addAddress("李四");
        JSONObject goods = firstGoods();
        // Exchanging 2 costs twice the goods' exchange_scroe; at 100 per item the cost would be
        // 200.
        final int surplus = goods.getInt("surplus"), cost = 2 * goods.getInt("exchange_scroe");
        final View mall = IntegralMallTest.openMall();
        final Activity details = openFirstGoods(mall);
        assertEquals("库存数量:" + surplus + "件", text(details, R.id.surplusTv));

        // An empty quantity opens nothing and asks for a quantity.
        assertNull(exchange(details, ""));
        assertEquals("请输入兑换数量", toast());
        // One more than the stock is refused with an out-of-stock toast.
        assertNull(exchange(details, String.valueOf(surplus + 1)));
        assertEquals("库存不足，请重新输入兑换数量", toast());

        final Activity confirm = exchange(details, "2");
        assertTrue(confirm instanceof StoreExchangeDetailsActivity);
        // The user's only address is filled in as the default; the consignee line puts two spaces
        // between name and phone.
        assertTrue(TestSupport.waitUntil(() -> text(confirm, R.id.consignee_tv).equals("收货人:李四  13800000000")));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.address_tv).getVisibility());
        assertEquals("2件", text(confirm, R.id.quantity_tv));
        tap(confirm.findViewById(R.id.sure_btn));
        assertTrue(TestSupport.waitUntil(() -> ("兑换成功|兑换成功，消耗" + cost + "积分").equals(IntegralMallTest.dialogText())));
        // A successful exchange closes the goods details screen.
        assertTrue(details.isFinishing());
        // The mall's score drops by the cost, so with a cost of 200 it reads 800分.
        assertTrue(TestSupport.waitUntil(() -> (1000 - cost + "分").equals(IntegralMallTest.score(mall))));
        // The server's stock for the goods went down by exactly 2.
        assertEquals(surplus - 2, firstGoods().getInt("surplus"));
    }

    @Test
    public void addedAndPickedAddressShowsOnTheExchangeScreen() throws Exception {
        final Activity confirm = exchange(openFirstGoods(IntegralMallTest.openMall()), "1");
        // With no address saved, the address line is hidden and the consignee asks for one.
        assertTrue(TestSupport.waitUntil(() -> confirm.findViewById(R.id.address_tv).getVisibility() == View.GONE));
        assertEquals("请选择收货地址", text(confirm, R.id.consignee_tv));
        tap(confirm.findViewById(R.id.sure_btn));
        // The exchange cannot be confirmed until an address is chosen.
        assertEquals("请选择收货地址", toast());

        tap(confirm.findViewById(R.id.select_address_lin));
        final Activity select = TestSupport.nextScreen();
        tap(select.findViewById(R.id.buy_btn));
        assertEquals("请选择收货地址", toast());
        // Buying without a picked row keeps the select screen open.
        assertFalse(select.isFinishing());

        ListView lv = list(select);
        // The list's last child opens the add-address screen.
        tap(lv.getChildAt(lv.getChildCount() - 1));
        final Activity add = TestSupport.nextScreen();
        tap(add.findViewById(R.id.sure_btn));
        // Saving an empty form asks for a receiver first.
        assertEquals("请填写收货人", toast());
        ((EditText) add.findViewById(R.id.name_tv)).setText("王五");
        ((EditText) add.findViewById(R.id.phone_edt)).setText("13900000000");
        ((EditText) add.findViewById(R.id.details_edt)).setText("人民路8号");
        // the province wheel is empty until OPT 706 answers; a user taps again
        assertTrue(TestSupport.waitUntil(() -> {
            // Each pass opens the region picker and confirms it; the region text stays empty until
            // the provinces have loaded.
            tap(add.findViewById(R.id.region_tv));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure));
            return text(add, R.id.region_tv).length() > 0;
        }));
        tap(add.findViewById(R.id.street_tv));
        // The street picker opens a city wheel dialog once its data has loaded.
        assertTrue(TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AddressCityWheelDialog));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure));
        // The picked region and street are captured so the final address line can be checked
        // against them.
        String region = text(add, R.id.region_tv) + text(add, R.id.street_tv);
        tap(add.findViewById(R.id.sure_btn));
        // getCount includes the list's extra views, so a count above 2 shows that the new address
        // joined the list.
        assertTrue(TestSupport.waitUntil(() -> add.isFinishing() && list(select).getCount() > 2));
        assertEquals("地址添加成功", toast());

        pick(select, 0);
        tap(select.findViewById(R.id.buy_btn));
        assertTrue(select.isFinishing());
        assertEquals("收货人:王五  13900000000", text(confirm, R.id.consignee_tv));
        // The address line is the region, the street and the typed details, after a [收货地址] prefix.
        assertEquals("[收货地址]" + region + "人民路8号", text(confirm, R.id.address_tv));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.address_tv).getVisibility());
    }

    @Test
    public void editButtonEditsItsOwnRowAndTheReloadedListCanBePickedAgain() throws Exception {
        addAddress("甲");
        addAddress("乙");
        final Activity confirm = exchange(openFirstGoods(IntegralMallTest.openMall()), "1");
        // With two addresses saved, the confirm screen starts with 甲, the first one added.
        assertTrue(TestSupport.waitUntil(() -> text(confirm, R.id.consignee_tv).startsWith("收货人:甲")));
        tap(confirm.findViewById(R.id.select_address_lin));
        final Activity select = TestSupport.nextScreen();
        // Row 1 must be laid out with its edit button before it is picked.
        assertTrue(TestSupport.waitUntil(() -> row(select, 1) != null && row(select, 1).findViewById(R.id.modify_lin) != null));
        // Row 1 is picked before editing, so the test can pick again once the list reloads.
        pick(select, 1);

        tap(row(select, 1).findViewById(R.id.modify_lin));
        final Activity edit = TestSupport.nextScreen();
        assertEquals("乙", text(edit, R.id.name_tv));
        ((EditText) edit.findViewById(R.id.name_tv)).setText("丙");
        tap(edit.findViewById(R.id.sure_btn));
        // Saving the edit closes the edit screen and reloads the list, with row 1 now showing 丙.
        assertTrue(TestSupport.waitUntil(() -> edit.isFinishing() && row(select, 1) != null
                && ((TextView) row(select, 1).findViewById(R.id.name_tv)).getText().toString().startsWith("丙")));

        // Each row's edit button opens its own address: row 1 shows 丙 and row 0 still shows 甲.
        tap(row(select, 1).findViewById(R.id.modify_lin));
        assertEquals("丙", text(TestSupport.nextScreen(), R.id.name_tv));
        tap(row(select, 0).findViewById(R.id.modify_lin));
        assertEquals("甲", text(TestSupport.nextScreen(), R.id.name_tv));

        pick(select, 1);
        tap(select.findViewById(R.id.buy_btn));
        assertTrue(select.isFinishing());
        // Picking the edited row carries its new name to the confirm screen, with the phone
        // unchanged.
        assertEquals("收货人:丙  13800000000", text(confirm, R.id.consignee_tv));
    }

    @Test
    public void recordScreensShowTheSignInAndTheExchange() throws Exception {
        addAddress("赵六");
        JSONObject goods = firstGoods();
        // OPT=709 lists the user's addresses; the first one's id is the address for the exchange.
        String address = TestSupport.call("OPT=709&userId=" + user()).getJSONArray("goodsList").getJSONObject(0).getString("id");
        // OPT=702 adds the +10 sign-in record that the points screen shows.
        TestSupport.call("OPT=702&userId=" + user());
        // Exchanges one of the first goods, using its appSign as the goods id.
        TestSupport.call("OPT=708&userId=" + user() + "&goodsId=" + goods.getString("appSign") + "&quantity=1&remark=&address=" + address);
        // Starting points plus the sign-in minus one item's exchange_scroe; at 100 per item the
        // score would be 910.
        final int score = 1000 + 10 - goods.getInt("exchange_scroe");
        final View mall = IntegralMallTest.openMall();
        assertTrue(TestSupport.waitUntil(() -> (score + "分").equals(IntegralMallTest.score(mall))));

        tap(mall.findViewById(R.id.top_integral_lin));
        final Activity points = TestSupport.nextScreen();
        // The top points entry opens the points record screen.
        assertTrue(points instanceof IntegralRecordActivity);
        // More than two children means the header and at least one record are laid out.
        assertTrue(TestSupport.waitUntil(() -> list(points).getChildCount() > 2));
        assertEquals(score + "分", text(points, R.id.scoreTv));
        // row 0 is the screen's own header; the newest record comes next
        assertEquals("每日签到", ((TextView) row(points, 1).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("+10", ((TextView) row(points, 1).findViewById(R.id.integral_tv)).getText().toString());

        tap(mall.findViewById(R.id.top_exchange_lin));
        final Activity exchanges = TestSupport.nextScreen();
        assertTrue(TestSupport.waitUntil(() -> list(exchanges).getChildCount() > 1));
        // The exchange record names the goods with x1 and shows the points spent as a negative
        // number.
        assertEquals("兑换" + goods.getString("name") + " x1", ((TextView) row(exchanges, 0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("-" + goods.getInt("exchange_scroe"), ((TextView) row(exchanges, 0).findViewById(R.id.money_tv)).getText().toString());
    }
}
