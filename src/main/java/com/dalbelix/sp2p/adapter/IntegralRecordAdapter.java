/*
 * Renders each points record as a row showing the score with a plus sign, its description, and its
 * date as year-month-day. It relies on the list and inflater from BaseP2pAdapter and inflates a
 * row only when no view is recycled.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.IntegralRecordInfo;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 
 * 积分记录列表适配器
 * 
 */
public class IntegralRecordAdapter extends BaseP2pAdapter {

	@SuppressWarnings("unchecked")
	public IntegralRecordAdapter(Context ct, List<IntegralRecordInfo> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final IntegralRecordInfo child = (IntegralRecordInfo) list
				.get(position);
		// All three text views are overwritten below, so no text from an earlier row remains on a
		// reused view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.v_integral_record_item,
					null);
		}

		TextView integral_tv = ViewHolderUtil.get(convertView, R.id.integral_tv);
		TextView name_tv = ViewHolderUtil.get(convertView, R.id.name_tv);
		TextView time_tv = ViewHolderUtil.get(convertView, R.id.time_tv);
		integral_tv.setText("+" + child.getScroe());
		name_tv.setText(child.getDescription());
		time_tv.setText(DateFormatUtils.format(child.getTime().getTime(),
				"yyyy-MM-dd"));
		return convertView;
	}
}
