/*
 * Collects a bank, province, city and card number, then starts binding the card. On creation it
 * loads province and bank lists with operation 602. Tapping the bank or province row opens a
 * picker seeded with those lists, while the city row first fetches that province's cities with
 * operation 129. Picking a value writes the text to the matching label and looks up its code by
 * name, and picking a province clears the chosen city. Saving sends the card number with operation
 * 222 and opens the returned HTML in WebViewActivity, whose result code 1 closes this screen.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.BankEntity;
import com.dalbelix.sp2p.entites.CityAndProvince;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.L;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.BankSelectDialog;
import com.dalbelix.sp2p.widget.LocationDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑卡
 * 
 */
public class BindCardActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Labels indexed by BANK, PROVINCE and CITY; the order of viewIds must match those constants.
	 */
	private TextView[] views;
	private LocationDialog dialog;

	/**
	 * These start empty and are replaced when the 602 response arrives, so tapping a row before
	 * then opens no picker.
	 */
	List<CityAndProvince> provinceList;
	List<CityAndProvince> cityList;
	List<BankEntity> bankList;

	private static final int BANK = 0;
	private static final int PROVINCE = 1;
	private static final int CITY = 2;

	private static final int[] layoutIds = { R.id.bank_layout, R.id.province_layout, R.id.city_layout };
	/**
	 * Codes of the current picks; 0 means nothing found or not yet chosen, and changeCityList
	 * treats a province code of 0 as no province.
	 */
	long bankCode;
	long provinceCode;
	long cityCode;
	EditText branchBankInput;
	EditText bankCardInput;
	private int[] viewIds = { R.id.bank_txt, R.id.province_txt, R.id.city_txt };
	private BankSelectDialog bankDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_bind_bank_card);

		setupView();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt("添加银行卡");
		for (int i : layoutIds) {
			find(i).setOnClickListener(this);
		}
		views = new TextView[viewIds.length];
		for (int i = 0; i < viewIds.length; i++) {
			views[i] = (TextView) find(viewIds[i]);
		}
		find(R.id.save_btn).setOnClickListener(this);

		branchBankInput = (EditText) findViewById(R.id.branchBankInput);
		bankCardInput = (EditText) findViewById(R.id.bankCardInput);
		provinceList = new ArrayList<CityAndProvince>();
		cityList = new ArrayList<CityAndProvince>();
		bankList = new ArrayList<BankEntity>();
		// The data is requested once per creation, not on resume.
		loadingData();
	}

	/** 获取省份城市和银行数据 **/
	private void loadingData() {

		LoginManager.isLogin(this);

		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "602");
		map.put("userId", app.getUserId_2());

		NetWorkUtil.ResponseCallBack mCallBack = new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				L.v(obj.toString());
				// 省份信息
				provinceList = FastJsonUtils.getBeans(obj.optString("bankCardProvinceList"), CityAndProvince.class);
				bankList = JSON.parseArray(obj.optString("bankCardCodeList"), BankEntity.class);
			}
		};
		NetWorkUtil.volleyHttpGet(context, map, mCallBack, null);
	}

	// 根据中文 找到 对应的 地区码
	private int findCodeByValueLocation(String value, List<CityAndProvince> dataInfos) {
		// Compares names exactly and returns the first match's code; a name not in the list gives
		// 0.
		for (CityAndProvince info : dataInfos) {
			if (info.getCity_name().equals(value)) {
				return info.getCity_code();
			}
		}
		return 0;
	}

	// 根据中文 找到 对应的 银行码
	private int findCodeByValueBank(String value, List<BankEntity> dataInfos) {
		for (BankEntity info : dataInfos) {
			if (info.getBank_name().equals(value)) {
				return info.getBank_code();
			}
		}
		return 0;
	}

	/** 选择地区的dialog **/
	private void showWheelData(List<CityAndProvince> datas, String currTxt, final int type) {
		dialog = new LocationDialog(this, datas, currTxt);
		dialog.show();
		dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
			@Override
			public void onClick(String currTxt) {
				// type is also the index into views, so the same dialog code serves both province
				// and city.
				views[type].setText(currTxt);
				switch (type) {
				case PROVINCE:
					provinceCode = findCodeByValueLocation(currTxt, provinceList);
					// A city belongs to one province, so the old city code and label are cleared,
					// and cities must be fetched again before a city is set.
					cityCode = 0;
					views[CITY].setText("请选择"); // 用户重新输入其他城市时 将原数据清除
					break;
				case CITY:
					cityCode = findCodeByValueLocation(currTxt, cityList);
					break;
				}
			}
		});

	}

	/** 选择银行卡的dialog **/
	private void showBankDialog(List<BankEntity> datas, String currTxt, final int type) {
		bankDialog = new BankSelectDialog(this, datas, currTxt);
		bankDialog.show();
		bankDialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
			@Override
			public void onClick(String currTxt) {
				views[type].setText(currTxt);
				// The bank list passed to the dialog is the same one searched here, so a picked
				// name normally finds its code.
				bankCode = findCodeByValueBank(currTxt, bankList);
			}
		});

	}

	/** 城市信息改变 **/
	public void changeCityList() {
		// The city request needs a province id; without a picked province it stops with a prompt.
		if (provinceCode == 0) {
			T.showToast(BindCardActivity.this, "请选择省");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "129");

		map.put("userId", app.getUserId_2());
		map.put("provinceId", String.valueOf(provinceCode));

		NetWorkUtil.ResponseCallBack mCallBack = new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				cityList = FastJsonUtils.getBeans(obj.optString("cityList"), CityAndProvince.class);
				// An empty or missing city list opens no picker; otherwise the first city is
				// preselected.
				if (cityList != null && cityList.size() > 0) {
					String defaultVaule = cityList.get(0).getCity_name();
					showWheelData(cityList, defaultVaule, CITY);
				}
			}
		};
		NetWorkUtil.volleyHttpGet(context, map, mCallBack, null);
	}

	private void saveData() {
		LoginManager.isLogin(this);

		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "222");
		map.put("userId", app.getUserId_2());
		map.put("deviceType", "2");
		// The request carries only the user id, device type and card number; the bank, province
		// and city codes picked above are not included.
		map.put("bankNumber", bankCardInput.getText().toString());
		NetWorkUtil.ResponseCallBack mCallBack = new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				T.showToast(context, obj.optString("msg"));
				// 数据为空时 不跳转
				if (StringUtils.isEmpty(obj.optString("html"))) {
					Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_LONG).show();
					context.finish();
					return;
				}
				
				Map<String, Object> webMap = new HashMap<String, Object>();
				webMap.put("html", obj.optString("html"));
				webMap.put("title", R.string.bank_card);
				webMap.put("typeCode", 104);
				UiManager.switcher(context, webMap, WebViewActivity.class, 0);
			}
		};

		NetWorkUtil.volleyHttpGet(context, map, mCallBack, null);
	}

	/** 存管页面绑卡完成后关闭 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 with data means the web binding finished, so this screen closes as well.
		if (data != null && resultCode == 1) {
			finish();
		}
	}

	/** 校验输入 **/
	public boolean checkInput() {
		// Only emptiness is checked here; the number's length and digits are not.
		if (StringUtils.isEmpty(bankCardInput.getText().toString())) {
			T.showToast(BindCardActivity.this, "请填写银行卡号");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_layout:
			if (bankList != null && bankList.size() > 0) {
				String defaultVaule = bankList.get(0).getBank_name();
				showBankDialog(bankList, defaultVaule, BANK);
			}
			break;
		case R.id.province_layout:
			if (provinceList != null && provinceList.size() > 0) {
				String defaultVaule = provinceList.get(0).getCity_name();
				showWheelData(provinceList, defaultVaule, PROVINCE);
			}
			break;
		case R.id.city_layout:
			changeCityList();
			break;
		case R.id.save_btn:
			// The save request is sent only when the card number field is not empty.
			if (checkInput()) {
				saveData();
			}
			break;
		}
	}
}
