/*
 * Renders red packets or rate-increase coupons from one layout. The type flag chooses which amount
 * field, icon and set of greyed-out statuses apply.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.RedPacket;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 我的红包adapter
 */
public class MyRedPacketAdapter extends BaseP2pAdapter<RedPacket> {
	/**
	 * 0 selects the red-packet branch; any other value takes the coupon branch.
	 */
	int type;// 0 红包 1加息卷

	public MyRedPacketAdapter(Context ct, List<RedPacket> list, int type) {
		super(ct, list);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		RedPacket bidRecordsInfo = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_redpacket, null);
		}
		TextView nameTxt = ViewHolderUtil.get(convertView, R.id.name);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time);
		TextView amountTxt = ViewHolderUtil.get(convertView, R.id.money);
		ImageView imageview = ViewHolderUtil.get(convertView, R.id.imageview);

		nameTxt.setText(bidRecordsInfo.getSource());
		// Shows the received date and the expiry date as yyyy/MM/dd; both time and limit_time must
		// be non-null.
		timeTxt.setText(DateFormatUtils.format(bidRecordsInfo.getTime().getTime(), "yyyy/MM/dd") + "获得  "
				+ DateFormatUtils.format(bidRecordsInfo.getLimit_time().getTime(), "yyyy/MM/dd") + "到期");

		int show_status = bidRecordsInfo.getShow_status();

		if (type == 0) {
			// Red packets grey out for statuses 3, -1 and -2, so status 1 keeps the orange icon
			// and text. Icon and colour are set in both branches, so a recycled row is fully
			// reset.
			if (show_status == 3 || show_status == -1 || show_status == -2) {
				imageview.setImageResource(R.drawable.v_red_pack_icon_gray);
				amountTxt.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
			} else {
				imageview.setImageResource(R.drawable.v_red_pack_icon);
				amountTxt.setTextColor(ct.getResources().getColor(R.color.orange));
			}
			amountTxt.setText("¥" + StringUtils.formatDouble(bidRecordsInfo.getAmount()));
		} else {
			// Coupons grey out for a different set, 3, 1 and 2. Status 1 is therefore greyed here
			// though not for red packets, while -1 stays orange.
			if (show_status == 3 || show_status == 1 || show_status == 2) {
				imageview.setImageResource(R.drawable.v_increase_rate_icon_gray);
				amountTxt.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
			} else {
				imageview.setImageResource(R.drawable.v_increase_rate_icon);
				amountTxt.setTextColor(ct.getResources().getColor(R.color.orange));
			}
			// The coupon shows increase_rate prefixed with + and suffixed with %, instead of a ¥
			// amount.
			amountTxt.setText("+" + StringUtils.formatDouble(bidRecordsInfo.getIncrease_rate()) + "%");
		}
		return convertView;
	}
}
