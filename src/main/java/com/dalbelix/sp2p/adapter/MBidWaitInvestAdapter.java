/*
 * Renders one row per investment awaiting placement, showing title, rate, period with its unit,
 * total amount and invested amount. Row backgrounds alternate by position parity.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.WaitPlanBidEntity;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 待投资adapter
 */
public class MBidWaitInvestAdapter extends BaseP2pAdapter {
	public MBidWaitInvestAdapter(Context ct, List<WaitPlanBidEntity> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		WaitPlanBidEntity bidRecordsInfo = (WaitPlanBidEntity) list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_m_bid_wait_invest, null);
		}
		TextView titleTv = ViewHolderUtil.get(convertView, R.id.titleTv);
		TextView aprTv = ViewHolderUtil.get(convertView, R.id.aprTv);
		TextView periodTv = ViewHolderUtil.get(convertView, R.id.periodTv);
		TextView amountTv = ViewHolderUtil.get(convertView, R.id.amountTv);
		TextView investAmountTv = ViewHolderUtil.get(convertView, R.id.investAmountTv);

		titleTv.setText(bidRecordsInfo.getTitle());
		aprTv.setText(StringUtils.formatDouble(bidRecordsInfo.getApr()) + "%");
		// The unit text comes from StringUtils.getPeriodUnit applied to period_unit and is
		// appended directly after the number, with no space.
		periodTv.setText(bidRecordsInfo.getPeriod() + StringUtils.getPeriodUnit(bidRecordsInfo.getPeriod_unit()));
		amountTv.setText(StringUtils.formatDouble(bidRecordsInfo.getAmount()) + "元");
		// Both amount fields are formatted the same way and suffixed with 元.
		investAmountTv.setText(StringUtils.formatDouble(bidRecordsInfo.getInvest_amount()) + "元");

		// 设置listview每行的底色
		if (position % 2 == 0)
			convertView.setBackgroundColor(this.ct.getResources().getColor(R.color.white));
		else
			convertView.setBackgroundColor(this.ct.getResources().getColor(R.color.layout_gray_background));
		// Even positions (0, 2, …) get white and odd positions gray. Because the color is set on
		// every bind, a recycled row never keeps its old stripe.
		return convertView;
	}
}
