/*
 * Shows the details of one lending bill. If the intent carries an InvestDetailsInfo under
 * "investDetails", it is shown at once. Otherwise loadingData requests it using the billInvestId
 * and bidId extras. Both paths end in updateView, which copies the shared info field into the
 * layout's text views.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.InvestDetailsInfo;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 出借详情
 */
public class InvestBillDetailsActivity extends BaseActivity {
	/**
	 * Set either from the intent extra or from the server reply. If neither supplies it, it stays
	 * null and updateView leaves the layout untouched.
	 */
	InvestDetailsInfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_financial_bill_details);
		// The title bar is set up before either data path runs, so it shows even when no data
		// arrives.
		this.setupView();
		InvestDetailsInfo mInfo = (InvestDetailsInfo) this.getIntent().getSerializableExtra("investDetails");
		if(mInfo != null){
			this.info = mInfo;
			this.updateView();
		}else{
			this.loadingData();
		}
		
	}
	/**
	 * 函数作用说明 初始化View
	 * 
	 * @Title: setupView
	 */
	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.financial_the_details);
	}
	/**
	 * 函数作用说明 初始化数据
	 * 
	 * @Title: loadingData
	 */
	private void loadingData() {
		String billInvestId = (String) getIntent().getSerializableExtra("billInvestId");
		String bidId = (String) getIntent().getSerializableExtra("bidId");
		// Both ids are required. If either is empty, no request is sent and the screen keeps its
		// layout defaults.
		if (!StringUtils.isEmpty(billInvestId) && !StringUtils.isEmpty(bidId)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("OPT", "237");
			map.put("billInvestId", billInvestId);
			map.put("bidId", bidId);
			NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

				@Override
				public void response(JSONObject obj) {
					JSONObject jsonObject = obj.optJSONObject("billInvestInfo");
					// An empty object is treated like a missing one, so info is not replaced by a
					// bean with no fields set.
					if(jsonObject != null && jsonObject.length() > 0){
						info = FastJsonUtils.getBean(jsonObject.toString(), InvestDetailsInfo.class);
					}
					if (info != null) {
						// totalPeriod comes from the top level of the reply, not from inside
						// billInvestInfo, so it is set separately after parsing.
						info.setTotalPeriod(obj.optInt("totalPeriod"));
					}
					updateView();
				}
			}, null);

		}
	}
	/**
	 * 函数作用说明 界面显示
	 * 
	 * @Title: updateView
	 */
	private void updateView() {
		if(info!=null){
			setText(R.id.bill_invest_no_txt, info.getBillInvestNo());
			// For example, period 3 with totalPeriod 12 shows "3/12".
			setText(R.id.periods_txt, info.getPeriod()+"/"+info.getTotalPeriod());
			// Corpus and interest are added before formatting; for example, 100 and 5 are shown as
			// the formatted amount of 105.
			String corpus = StringUtils.setAmount(info.getReceiveCorpus()+info.getReceiveInterest());
			setText(R.id.corpus_interest_txt,corpus);
			setText(R.id.receive_corpus_txt, StringUtils.setAmount(info.getReceiveCorpus()));
			setText(R.id.receive_interest_txt, StringUtils.setAmount(info.getReceiveInterest()));
			setText(R.id.loan_fee_txt, StringUtils.setAmount(info.getLoanFee()));
			setText(R.id.expected_arrival_txt, StringUtils.setAmount(info.getExpectedArrival()));
			setText(R.id.receive_time_txt, TimeUtils.getTime(info.getReceiveTime()));
			// A real receive time of zero is shown as a dash placeholder instead of being passed
			// to TimeUtils.getTime.
			setText(R.id.real_repayment_time_txt, info.getRealReceiveTime() == 0? "- - - -" : TimeUtils.getTime(info.getRealReceiveTime()));
			setText(R.id.status_txt, info.getStatusStr());
			setText(R.id.additional_interest_txt, StringUtils.setAmount(info.getAdd_amount()));
		}
	}

}
