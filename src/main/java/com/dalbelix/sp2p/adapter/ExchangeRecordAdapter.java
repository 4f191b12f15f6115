/*
 * Renders each exchange record as a row showing its description, its getScroe value with a leading
 * minus sign, and the dates it was obtained and expires. Rows use the list and inflater kept by
 * BaseP2pAdapter. A new row is inflated only when no recycled view is passed in, and every text is
 * overwritten on each call.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.ExchangeRecordInfo;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 
 * 兑换红包记录适配器
 * 
 */
public class ExchangeRecordAdapter extends BaseP2pAdapter {

	@SuppressWarnings("unchecked")
	public ExchangeRecordAdapter(Context ct, List<ExchangeRecordInfo> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// The constructor only accepts a List of ExchangeRecordInfo, which is what lets this cast
		// hold for the list given there.
		final ExchangeRecordInfo child = (ExchangeRecordInfo) list
				.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.v_red_pack_item, null);
		}

		ImageView view = ViewHolderUtil.get(convertView, R.id.img);
		TextView name_tv = ViewHolderUtil.get(convertView, R.id.name_tv);
		TextView money_tv = ViewHolderUtil.get(convertView, R.id.money_tv);
		TextView time_tv = ViewHolderUtil.get(convertView, R.id.time_tv);
		name_tv.setText(child.getDescription());
		money_tv.setText("-" + child.getScroe());
		// Both dates are cut to day precision, and the two labels are joined into one text view.
		time_tv.setText(DateFormatUtils.format(child.getTime().getTime(),
				"yyyy/MM/dd")
				+ "获得 "
				+ " "
				+ DateFormatUtils.format(child.getInvalid_time().getTime(),
						"yyyy/MM/dd") + "到期  ");
		return convertView;
	}
}
