/*
 * Renders the points-store items. Each row shows either a red-packet price or a rate-coupon value,
 * chosen by the item's category, together with its points price, and opens the item's detail
 * screen when tapped. Both category layouts are hidden first and at most one is shown again,
 * because a reused row may still carry the previous row's visible layout.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.IntegralStoreInfo;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.store.IntegralMallDetailsActivity;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 积分商城列表适配器
 * 
 */
public class IntegralStoreAdapter extends BaseP2pAdapter {

	public IntegralStoreAdapter(Activity ct,
			List<IntegralStoreInfo> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final IntegralStoreInfo child = (IntegralStoreInfo) list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ly_integral_mall_item, null);
		}

		ImageView img = ViewHolderUtil.get(convertView, R.id.img);
		TextView name = ViewHolderUtil.get(convertView, R.id.name);
		TextView lRightCut = ViewHolderUtil.get(convertView, R.id.l_right_cut);
		TextView priceTv = ViewHolderUtil.get(convertView, R.id.priceTv);
		TextView typeTv = ViewHolderUtil.get(convertView, R.id.typeTv);
		
		TextView priceRateTv = ViewHolderUtil.get(convertView, R.id.priceRateTv);
		TextView typeRateTv = ViewHolderUtil.get(convertView, R.id.typeRateTv);
		
		LinearLayout rate_layout = ViewHolderUtil.get(convertView, R.id.rate_layout);
		LinearLayout redpacket_layout = ViewHolderUtil.get(convertView, R.id.redpacket_layout);
		
		// isEven is true for 0, 2 and 4, so l_right_cut is shown on those positions and hidden on
		// odd ones.
		if (isEven(position)) {
			lRightCut.setVisibility(View.VISIBLE);
		} else {
			lRightCut.setVisibility(View.GONE);
		}
		rate_layout.setVisibility(View.GONE);
		redpacket_layout.setVisibility(View.GONE);
		
		// The image URL is the service root followed by the item's relative pic_path. The RED and
		// RATE branches below also set a fixed drawable on the same view.
		String url = ServiceConfig.getRootUrl() + child.getPic_path();
		LogoManager.setImageViewBitmap(ct, url, img);
		// Categories other than RED and RATE leave both layouts hidden and keep only the image
		// loaded from the URL.
		if (child.getCategoryId().equals("RED")) {// 投资红包
			redpacket_layout.setVisibility(View.VISIBLE);
			// The price is cast to int, so 5.9 shows as ¥ 5.
			priceTv.setText("¥ "+(int)child.getPrice());
			typeTv.setText("投资红包");
			img.setImageResource(R.drawable.instore_redpacket);
		}else if(child.getCategoryId().equals("RATE")){// 投资加息券
			rate_layout.setVisibility(View.VISIBLE);
			priceRateTv.setText("+"+StringUtils.formatDouble2(child.getPrice())+"%");
			typeRateTv.setText("投资加息券");
			img.setImageResource(R.drawable.instore_rate);
		}
		
		name.setText("兑换价：" + child.getExchange_scroe() + "积分");
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map map = new HashMap();
				map.put("entity", child);
				UiManager.switcher(ct, map, IntegralMallDetailsActivity.class);
			}
		});
		return convertView;
	}

	public boolean isEven(int num) {
		// Uses integer division. For 5, tmp is 2 and 5 - 4 = 1, so the result is false. For -3,
		// tmp is -1 and -3 + 2 = -1, so the result is also false.
		int tmp = num / 2;
		return 0 == (num - tmp * 2);
	}
}
