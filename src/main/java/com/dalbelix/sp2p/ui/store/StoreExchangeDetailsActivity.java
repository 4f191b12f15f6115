/*
 * Confirms a points-store exchange. initView reads the quantity, goods id and name from intent
 * extras, shows them and requests the user's address list. The first address in a successful reply
 * is preselected. Picking another address opens SelectAddressListActivity, and the chosen
 * AddressListInfo comes back through EventBus to onEventMainThread. The sure button calls
 * exchangeGoods only once selectedAddressListInfo is set. On a reply, exchangeGoods posts a
 * BusGoods event and shows a dialog with the server's msg.
 */
package com.dalbelix.sp2p.ui.store;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusGoods;
import com.dalbelix.sp2p.entites.AddressListInfo;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.T;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreExchangeDetailsActivity extends BaseActivity {

	@Bind(R.id.name_tv)
	TextView nameTv;

	@Bind(R.id.quantity_tv)
	TextView quantityTv;

	@Bind(R.id.sure_btn)
	Button sureBtn;

	@Bind(R.id.consignee_tv)
	TextView consignee_tv;

	@Bind(R.id.address_tv)
	TextView address_tv;

	@Bind(R.id.select_address_lin)
	LinearLayout select_address_lin;

	/**
	 * This stays null until a non-empty address reply or an address event arrives. It is the only
	 * source of the address id that exchangeGoods sends.
	 */
	AddressListInfo selectedAddressListInfo;

	String goodsId;
	String name;
	/**
	 * The quantity is 0 when the intent carries no "quantity" extra.
	 */
	int quantity;

	@Override
	protected int getLayoutRes() {
		return R.layout.v_exchange_details;
	}

	@Override
	protected void initView() {
		super.initView();
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt("兑换详情");
		quantity = getIntent().getIntExtra("quantity", 0);
		goodsId = getIntent().getStringExtra("goodsId");
		name = getIntent().getStringExtra("name");
		nameTv.setText(name);
		quantityTv.setText(quantity + "件");
		loadingData();
	}

	@OnClick({ R.id.sure_btn, R.id.select_address_lin })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sure_btn:
			// Without this check, exchangeGoods would call getId on a null address.
			if (selectedAddressListInfo != null)
				exchangeGoods();
			else
				T.showShort(context, "请选择收货地址");
			break;

		case R.id.select_address_lin:
			// The chosen address comes back as an AddressListInfo event, not as an activity
			// result.
			UiManager.switcher(context, SelectAddressListActivity.class);
			break;
		}
	}

	@Override
	protected boolean enableEventBus() {
		return true;
	}

	/**
	 * This replaces any preselected address. It also makes address_tv visible again, because an
	 * empty list reply had hidden it.
	 */
	public void onEventMainThread(AddressListInfo addressListInfo) {
		selectedAddressListInfo = addressListInfo;
		address_tv.setText("[收货地址]" + selectedAddressListInfo.getProv_name()
				+ selectedAddressListInfo.getCity_name()
				+ selectedAddressListInfo.getAddress());
		consignee_tv.setText("收货人:" + selectedAddressListInfo.getReceiver()
				+ "  " + selectedAddressListInfo.getPhone());
		address_tv.setVisibility(View.VISIBLE);
	}

	/**
	 * exchangeGoods:(兑换商品). <br/>
	 */
	public void exchangeGoods() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "708");
		map.put("goodsId", goodsId);
		map.put("remark", "");
		// The server receives the address id, not the address text.
		map.put("address", selectedAddressListInfo.getId());
		map.put("quantity", String.valueOf(quantity));
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				// BusGoods is posted for every reply that reaches this callback. Unlike the
				// address callback, this one does not check the code field.
				EventBus.getDefault().post(new BusGoods());
				DialogManager
						.getExchangeStoreDialog(context, 1, "兑换成功",
								obj.optString("msg")).show();
			}

		}, null);
	}

	private void loadingData() {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "709");
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		// Only the first page of up to 18 addresses is requested, and its first entry becomes the
		// default.
		map.put("currPage", "1");
		map.put("pageSize", "18");
		NetWorkUtil.volleyHttpGet(this, map, callBack, null);
	}

	NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {

		@Override
		public void response(JSONObject obj) {

			// Only a reply with code 1 updates the labels. Any other reply leaves them as the
			// layout defined them.
			if (obj.optInt("code") == 1)
				try {
					updateView(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}

		}

	};

	private void updateView(JSONObject obj) throws JSONException {
		List<AddressListInfo> tempList = JSON.parseArray(
				obj.optString("goodsList"), AddressListInfo.class);
		// On an empty or missing list, consignee_tv becomes a prompt and the address line is
		// hidden, while any address already selected is kept. A non-empty reply overwrites an
		// address the user picked before it arrived.
		if (ListUtils.isEmpty(tempList)) {
			consignee_tv.setText("请选择收货地址");
			address_tv.setVisibility(View.GONE);
			consignee_tv.setVisibility(View.VISIBLE);
		} else {
			selectedAddressListInfo = tempList.get(0);
			address_tv.setText("[收货地址]" + selectedAddressListInfo.getProv_name()
					+ selectedAddressListInfo.getCity_name()
					+ selectedAddressListInfo.getAddress());
			consignee_tv.setText("收货人:" + selectedAddressListInfo.getReceiver()
					+ "  " + selectedAddressListInfo.getPhone());
			  
			address_tv.setVisibility(View.VISIBLE);
			consignee_tv.setVisibility(View.VISIBLE);
		}

	}
}
