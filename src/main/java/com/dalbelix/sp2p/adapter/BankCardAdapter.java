/*
 * Shows each BankCardInfo as an item_bank_card row with the bank name, the account and a
 * default-card marker. It reuses convertView when the list passes one in, and finds the child
 * views through ViewHolderUtil.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.BankCardInfo;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 银行卡列表adapter
 */
public class BankCardAdapter extends BaseP2pAdapter<BankCardInfo> {

	public BankCardAdapter(Context ct, List<BankCardInfo> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		BankCardInfo info = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bank_card, null);
		}
		TextView bankNameTxt = ViewHolderUtil.get(convertView, R.id.bank_name_txt);
		TextView accountTxt = ViewHolderUtil.get(convertView, R.id.account_txt);
		TextView defaultTxt = ViewHolderUtil.get(convertView, R.id.default_txt);

		// Every view is set on each call, and the marker is set both shown and hidden. A recycled
		// row therefore never keeps the previous card's text or marker.
		bankNameTxt.setText(info.getBankName());
		accountTxt.setText(info.getAccount());
		// 默认卡状态为1
		defaultTxt.setVisibility(info.getStatus() == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
