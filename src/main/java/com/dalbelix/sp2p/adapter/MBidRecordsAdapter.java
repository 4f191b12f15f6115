/*
 * Renders a numbered list of bid records showing date, amount and a masked bidder name, with rows
 * striped white and gray by position.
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

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 投标记录 adapter
 */
public class MBidRecordsAdapter extends BaseP2pAdapter {

	public MBidRecordsAdapter(Context ct, List<WaitPlanBidEntity> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final WaitPlanBidEntity bidRecordsInfo = (WaitPlanBidEntity) list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_m_bid_records, null);
		}
		TextView nameTxt = ViewHolderUtil.get(convertView, R.id.name_txt);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
		TextView amountTxt = ViewHolderUtil.get(convertView, R.id.purchase_amount_txt);
		TextView view = ViewHolderUtil.get(convertView, R.id.client_txt);
		TextView positionTxt = ViewHolderUtil.get(convertView, R.id.position_txt);

		// time must be non-null; only the date part is shown.
		timeTxt.setText(DateFormatUtils.format(bidRecordsInfo.getTime().getTime(), "yyyy-MM-dd"));
		// invest_amount goes through Double.valueOf before being formatted by setAmount.
		amountTxt.setText(StringUtils.setAmount(Double.valueOf(bidRecordsInfo.getInvest_amount())));
		// The rank shown is 1-based, so position 0 displays "1".
		positionTxt.setText(String.valueOf((position + 1)));
		// 显示真实名字就显示真实名字，否则显示手机号
		String user_real_name = bidRecordsInfo.getUser_real_name();
		String mobile = bidRecordsInfo.getUser_mobile();
		// An empty real name falls back to the hint built from the mobile number. Otherwise only
		// the first character is kept, followed by a single "*", so a three-character name shows
		// as its first character plus one star.
		if (StringUtils.isEmpty(user_real_name))
			nameTxt.setText(StringUtils.parse3_4Hint(mobile));
		else
			nameTxt.setText(user_real_name.charAt(0) + "*");

		// 设置listview每行的底色
		if (position % 2 == 0)
			convertView.setBackgroundColor(this.ct.getResources().getColor(R.color.white));
		else
			convertView.setBackgroundColor(this.ct.getResources().getColor(R.color.layout_gray_background));
		return convertView;
	}
}
