/*
 * Renders one row per record waiting for transfer: title, rate, lock period in days, planned
 * amount and transfer period count. Rows are striped white and gray by position.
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
 * 等待转让adapter
 */
public class MBidWaitTransferAdapter extends BaseP2pAdapter {
	public MBidWaitTransferAdapter(Context ct, List<WaitPlanBidEntity> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		WaitPlanBidEntity bidRecordsInfo = (WaitPlanBidEntity) list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_m_bid_wait_transfer, null);
		}
		TextView titleTv = ViewHolderUtil.get(convertView, R.id.titleTv);
		TextView aprTv = ViewHolderUtil.get(convertView, R.id.aprTv);
		TextView lockTimeTv = ViewHolderUtil.get(convertView, R.id.lockTimeTv);
		TextView planAmountTv = ViewHolderUtil.get(convertView, R.id.planAmountTv);
		TextView needPeriodTv = ViewHolderUtil.get(convertView, R.id.needPeriodTv);

		titleTv.setText(bidRecordsInfo.getTitle());
		aprTv.setText(StringUtils.formatDouble(bidRecordsInfo.getApr()) + "%");
		// period is always labelled as days here, whatever period unit the record carries.
		lockTimeTv.setText(bidRecordsInfo.getPeriod() + "天");
		// The planned-amount column displays invest_amount, not amount.
		planAmountTv.setText(StringUtils.formatDouble(bidRecordsInfo.getInvest_amount()) + "元");
		// transfer_period is shown as a number with 期 appended.
		needPeriodTv.setText(bidRecordsInfo.getTransfer_period() + "期");

		// 设置listview每行的底色
		if (position % 2 == 0)
			convertView.setBackgroundColor(this.ct.getResources().getColor(R.color.white));
		else
			convertView.setBackgroundColor(this.ct.getResources().getColor(R.color.layout_gray_background));
		// Same parity striping as the other lists: position 3 is odd, so it gets
		// layout_gray_background.
		return convertView;
	}
}
