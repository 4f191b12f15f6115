/*
 * Shows a borrower's repayment bill and lets the user repay it. loadingData fetches the bill by
 * billIdSign and bidId, stores it in info and calls updateView. updateView enables the repay
 * button only for unpaid statuses. repayment reads info, so it depends on a successful load. If
 * the server answers with html, the repayment continues in WebViewActivity under request code 0,
 * and onActivityResult treats result 1 as success. Otherwise the activity posts BusUser and
 * BusRepay, closes and shows the server message.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusRepay;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.LoanBillDetailsInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 借款详情
 * 
 */
public class LoanBillDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mRepaymentBtn;
	/**
	 * Null until the first successful load. repayment dereferences it without a check.
	 */
	private LoanBillDetailsInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_loan_bill_details);
		this.setupView();
		this.loadingData();
	}

	/**
	 * 函数作用说明 初始化View
	 * 
	 * @Title: setupView
	 */
	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.loan_bill_the_details);

		mRepaymentBtn = (Button) find(R.id.repayment_btn);
		mRepaymentBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 函数作用说明 初始化数据
	 * 
	 * @Title: loadingData
	 */
	private void loadingData() {
		String billIdSign = (String) getIntent().getSerializableExtra("billIdSign");
		String bidId = (String) getIntent().getSerializableExtra("bidId");
		// Only billIdSign is checked. bidId is sent as is, even when empty or null.
		if (StringUtils.isEmpty(billIdSign))
			return;

		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "238");
		map.put("userId", app.getUserId_2());
		map.put("billIdSign", billIdSign);
		map.put("bidId", bidId);
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				JSONObject jsonObject = obj.optJSONObject("billInfo");
				// If billInfo is absent, info and the screen keep their previous state.
				if(jsonObject!=null){
					info = FastJsonUtils.getBean(jsonObject.toString(), LoanBillDetailsInfo.class);
					// totalPeriod sits at the top level of the reply, beside billInfo, so it is
					// copied onto the bean after parsing.
					info.setTotalPeriod(obj.optInt("totalPeriod"));
					updateView();
				}
			}
		}, null);
	}

	/**
	 * 函数作用说明 界面显示
	 * 
	 * @Title: updateView
	 */
	private void updateView() {
		if(info!=null){
			setText(R.id.bill_number_txt, info.getBillNo());
			setText(R.id.number_periods_txt, info.getPeriod()+"/"+info.getTotalPeriod());
			// The payment amount is corpus plus interest; for example, 1000 and 20 give the
			// formatted amount of 1020.
			setText(R.id.payment_amount_txt, StringUtils.setAmount(info.getRepaymentCorpus()+info.getRepaymentInterest()));
			setText(R.id.principal_txt, StringUtils.setAmount(info.getRepaymentCorpus()));
			// The interest value fills the counter_fee_txt field.
			setText(R.id.counter_fee_txt, StringUtils.setAmount(info.getRepaymentInterest()));
			// Zero times are skipped, so those fields keep whatever text they already had.
			if (info.getRepaymentTime() != 0) {
				setText(R.id.expire_date_txt, TimeUtils.getTime(info.getRepaymentTime()));
			}
			if (info.getRealRepaymentTime() != 0) {
				setText(R.id.payment_date_txt, TimeUtils.getTime(info.getRealRepaymentTime()));
			}
			// Statuses 0 and 1 both count as unpaid. Any other value shows the paid label and
			// disables the button below.
			setText(R.id.status_txt, info.getStatus() == 0 || info.getStatus() == 1 ? "未还" : "已还");
			mRepaymentBtn.setEnabled(info.getStatus() == 0 || info.getStatus() == 1);
		}
	}

	/**
	 * 函数作用说明 还款
	 * 
	 * @Title: repayment
	 */
	private void repayment() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceType", "2");
		map.put("OPT", "235");
		map.put("userId", app.getUserId_2());
		// Uses the billIdSign from the loaded bean, not the intent extra.
		map.put("billIdSign", info.getBillIdSign());
		NetWorkUtil.volleyHttpGetOnlyOne(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// A non-empty html string means the repayment must continue in a web page. Request
				// code 0 matches the check in onActivityResult.
				if (!StringUtils.isEmpty(obj.optString("html"))) {
					Map<String, Object> mp = new HashMap<String, Object>();
					mp.put("title", R.string.repayment);
					mp.put("html", obj.optString("html"));
					UiManager.switcher(context, mp,
							WebViewActivity.class,
							0);
				} else {
					// The events are posted before finish so that subscribers can refresh their
					// data for the repaid bill.
					EventBus.getDefault().post(new BusUser());
					EventBus.getDefault().post(new BusRepay());
					finish();
					T.showToast(context, obj.optString("msg"));
				}
			}
		}, null, mRepaymentBtn);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.repayment_btn:
			this.repayment();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 for request 0 counts as a successful repayment. Reloading refreshes
		// the status text and disables the button.
		if (requestCode == 0 && resultCode == 1) {
			loadingData();
			T.showToast(context, "还款成功");
			EventBus.getDefault().post(new BusUser());
			EventBus.getDefault().post(new BusRepay());
		}
	}
}
