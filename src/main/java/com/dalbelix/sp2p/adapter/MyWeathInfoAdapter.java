/*
 * Shows each MyWeathInfo as an item_my_wealth_info row, with its icon set from the entry's
 * drawable resource id and its label set from the name. Both views are set on every call, so a
 * recycled row keeps no stale icon or text.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.MyWeathInfo;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 我的财富导航列表adapter：图标与名称
 */
public class MyWeathInfoAdapter extends BaseP2pAdapter<MyWeathInfo> {

	public MyWeathInfoAdapter(Context ct, List<MyWeathInfo> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		MyWeathInfo info = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_wealth_info, null);
		}
		ImageView iconImg = ViewHolderUtil.get(convertView, R.id.icon_img);
		TextView nameTxt = ViewHolderUtil.get(convertView, R.id.name_txt);

		iconImg.setImageResource(info.getIcon());
		nameTxt.setText(info.getName());
		return convertView;
	}
}
