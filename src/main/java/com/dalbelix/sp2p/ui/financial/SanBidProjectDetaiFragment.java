/*
 * Fetches one bid's details from the server with OPT 313, sending the current user id and the
 * signed bid id, and fills a fixed set of labelled text views. onCreateView has to bind every view
 * in initView before sendRequest runs. The response handler parses bidInfo into
 * financialDetailsInfo and calls updateView, which writes straight into those views. The core
 * fields always get a label and a value. Five optional sections are shown only when their text is
 * non-empty and are hidden otherwise.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.FinancialDetailsInfo;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 金服的【项目详情】页面     获取标的详细信息
 */
public class SanBidProjectDetaiFragment extends BaseFragment {

	TextView titleTv;//融资方
	TextView investAmountTv;//融资金额
	TextView securityTv,repayTypeTv;//担保方式，还款方式 
	TextView repaymentTv,repaymentSourceTv;//还款日期 还款来源
	TextView aprTv;//年化利率
	TextView periodTv,purposeTv;//借款期限，借款用途
	LinearLayout collateral_information_layout,repaymentSourceLayout;//抵押情况，还款来源
	TextView gradeTv;//借款人评级
	/**
	 * Set only when a response carries bidInfo; updateView reads it and expects it to be set.
	 */
	private FinancialDetailsInfo financialDetailsInfo;
	private View view;
	TextView loanDescriptionTv;//项目描述
	TextView collateral_informationTv;//抵押情况
	TextView opposite_guarantee_situationTv;//对方担保情况
	TextView preaudit_suggestTv;//风险审核意见
	LinearLayout preaudit_suggest_layout,loanDescriptionLayout,opposite_guarantee_layout;//风险审核意见，项目描述，对方担保情况

	/**
	 * Stores the bid id under "bidId". sendRequest parses it with Long.valueOf, so it must be a
	 * decimal number.
	 */
	public static SanBidProjectDetaiFragment getInstance(String bidId) {
		Bundle bundle = new Bundle();
		bundle.putString("bidId", bidId);
		SanBidProjectDetaiFragment fragment = new SanBidProjectDetaiFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_san_bid_project_details, container, false);
		initView();
		sendRequest();
		return view;
	}

	public void initView(){

		titleTv = (TextView)find(R.id.titleTv,view);//融资方
		investAmountTv = (TextView)find(R.id.investAmountTv,view);//融资金额
		securityTv = (TextView)find(R.id.securityTv,view);//担保方式
		repaymentTv = (TextView)find(R.id.repaymentTv,view);//还款日期
		aprTv = (TextView)find(R.id.aprTv,view);//年化利率
		periodTv = (TextView)find(R.id.periodTv,view);//借款期限
		purposeTv = (TextView)find(R.id.purposeTv,view);//借款用途
		gradeTv = (TextView)find(R.id.gradeTv,view);//借款人评级
		collateral_information_layout = (LinearLayout)find(R.id.collateral_information_layout,view);//抵押情况
		repayTypeTv = (TextView)find(R.id.repayTypeTv,view);//还款方式
		repaymentSourceTv = (TextView)find(R.id.repaymentSourceTv,view);//还款来源
		loanDescriptionTv = (TextView) find(R.id.loanDescriptionTv, view);//项目描述
		collateral_informationTv = (TextView)find(R.id.collateral_informationTv,view);//抵押情况
		opposite_guarantee_situationTv = (TextView)find(R.id.opposite_guarantee_situationTv,view);//对方担保情况
		preaudit_suggestTv = (TextView)find(R.id.preaudit_suggestTv,view);//风险审核意见
		repaymentSourceLayout = (LinearLayout)find(R.id.repaymentSourceLayout,view);//还款来源
		loanDescriptionLayout = (LinearLayout)find(R.id.loanDescriptionLayout,view);//项目描述
		opposite_guarantee_layout = (LinearLayout)find(R.id.opposite_guarantee_layout,view);//对方担保情况 
		preaudit_suggest_layout = (LinearLayout)find(R.id.preaudit_suggest_layout,view);//风险审核意见

	}

	public void sendRequest(){
		String bidId = getArguments().getString("bidId");
		// With an empty id no request is made, and the views keep what the layout gave them.
		if(!StringUtils.isEmpty(bidId)){
			Map<String, String> map = new HashMap<String, String>();
			map.put("OPT", "313");
			map.put("userId", app.getUserId_2());
			map.put("bidIdSign" , EncryptUtil.addSign(Long.valueOf(bidId),"b"));//bid
			// No error listener is passed and the response code is not checked, so only the
			// presence of a bidInfo object decides whether the views update.
			NetWorkUtil.volleyHttpGet(getActivity(), map,new NetWorkUtil.ResponseCallBack() {

				@Override
				public void response(JSONObject obj) {
					JSONObject bidInfo = obj.optJSONObject("bidInfo");
					if(bidInfo != null){
						financialDetailsInfo = FastJsonUtils.getBean(bidInfo.toString(), FinancialDetailsInfo.class);
						updateView();
					}
				}
			}, null);
		}
	}

	public void updateView(){
		// Uses finance_name when it is non-empty; otherwise it shows the user name passed through
		// StringUtils.parseHint with arguments 0 and 1.
		String name = "";
		if(StringUtils.isEmpty(financialDetailsInfo.getFinance_name())){
			name = StringUtils.parseHint(financialDetailsInfo.getUser_name(), 0, 1);
		}else{
			name = financialDetailsInfo.getFinance_name();
		}
		titleTv.setText("融资方："+name);
		// The amount and the rate both go through StringUtils.formatDouble, and then 元 or % is
		// appended.
		investAmountTv.setText("本期融资金额："+StringUtils.formatDouble(financialDetailsInfo.getAmount())+"元");
		// The empty check puts "" after the label, so a null value is never printed as the text
		// "null".
		securityTv.setText("保障方式："+(StringUtils.isEmpty(financialDetailsInfo.getSafeguard_way()) ? "" : financialDetailsInfo.getSafeguard_way()));
		// The repayment date label is always shown with no value after it.
		repaymentTv.setText("还款日期："+ "");
		// These values are joined without a check, so a null shows as "null". Period and unit run
		// together: period 6 with unit "月" gives "借款期限：6月".
		repayTypeTv.setText("还款方式："+financialDetailsInfo.getRepaymentType());
		aprTv.setText("年化利率："+StringUtils.formatDouble(financialDetailsInfo.getApr())+"%");
		periodTv.setText("借款期限："+financialDetailsInfo.getPeriod()+financialDetailsInfo.getPeriodUnit());
		purposeTv.setText("借款用途："+(StringUtils.isEmpty(financialDetailsInfo.getLoan_purpose()) ? "" : financialDetailsInfo.getLoan_purpose()));
		gradeTv.setText("借款人评级："+(StringUtils.isEmpty(financialDetailsInfo.getCredit_rating()) ? "" : financialDetailsInfo.getCredit_rating()));

		// Each optional section sets its visibility in both branches, so a later call with new
		// data can hide a section that was shown or show one that was hidden.
		if(StringUtils.isEmpty(financialDetailsInfo.getPay_source())){
			repaymentSourceLayout.setVisibility(View.GONE);
		}else{
			repaymentSourceTv.setText(financialDetailsInfo.getPay_source());
			repaymentSourceLayout.setVisibility(View.VISIBLE);
		}
		if(StringUtils.isEmpty(financialDetailsInfo.getDescription())){
			loanDescriptionLayout.setVisibility(View.GONE);
		}else{
			loanDescriptionTv.setText(financialDetailsInfo.getDescription());
			loanDescriptionLayout.setVisibility(View.VISIBLE);
		}
		if(StringUtils.isEmpty(financialDetailsInfo.getCollateral_information())){
			collateral_information_layout.setVisibility(View.GONE);
		}else{
			collateral_informationTv.setText(financialDetailsInfo.getCollateral_information());
			collateral_information_layout.setVisibility(View.VISIBLE);
		}
		if(StringUtils.isEmpty(financialDetailsInfo.getOpposite_guarantee_situation())){
			opposite_guarantee_layout.setVisibility(View.GONE);
		}else{
			opposite_guarantee_situationTv.setText(financialDetailsInfo.getOpposite_guarantee_situation());
			opposite_guarantee_layout.setVisibility(View.VISIBLE);
		}
		if(StringUtils.isEmpty(financialDetailsInfo.getPreaudit_suggest())){
			preaudit_suggest_layout.setVisibility(View.GONE);
		}else{
			preaudit_suggestTv.setText(financialDetailsInfo.getPreaudit_suggest());
			preaudit_suggest_layout.setVisibility(View.VISIBLE);
		}
	}
}
