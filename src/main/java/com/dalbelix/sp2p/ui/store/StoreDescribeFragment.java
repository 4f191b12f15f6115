/*
 * Shows one points-store item in a fragment that is built through getInstance, which stores the
 * goods id in its arguments. onCreateView inflates the layout, initView looks up every view, and
 * loadingData sends a GET request carrying that id. updateView then parses the "goods" object into
 * an IntegralStoreInfo and fills the image, name, points cost, stock, per-person limit and
 * exchanged count. The category decides which of two price layouts appears: "RED" shows the
 * red-packet layout, "RATE" shows the rate layout, and any other category shows neither.
 */
package com.dalbelix.sp2p.ui.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.IntegralStoreInfo;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 积分描述
 * 
 */
public class StoreDescribeFragment extends BaseFragment {

	private View view;
	ImageView goodsImageView;
	TextView introductionTv;
	TextView scoreTv;
	TextView surplusTv;
	TextView max_exchange_countTv;
	TextView has_exchange_countTv;
	TextView priceTv;
	TextView typeTv;
	TextView priceRateTv;
	TextView typeRateTv;
	LinearLayout rate_layout;
	LinearLayout redpacket_layout;
	IntegralStoreInfo goodEntity;

	/**
	 * The id is stored under "goodsId", the key loadingData reads back, so an instance built any
	 * other way has no arguments for that lookup.
	 */
	public static StoreDescribeFragment getInstance(String appSign) {
		StoreDescribeFragment storeDescribeFragment = new StoreDescribeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("goodsId", appSign);
		storeDescribeFragment.setArguments(bundle);
		return storeDescribeFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent, and initView runs before loadingData so the fields
		// exist by the time the reply writes into them.
		view = View.inflate(ac, R.layout.v_mall_describe_fragment, null);
		initView();
		loadingData();
		return view;
	}

	public void initView() {
		goodsImageView = (ImageView) find(R.id.goodsImageView, view);
		introductionTv = (TextView) find(R.id.introductionTv, view);
		scoreTv = (TextView) find(R.id.scoreTv, view);
		surplusTv = (TextView) find(R.id.surplusTv, view);
		max_exchange_countTv = (TextView) find(R.id.max_exchange_countTv, view);
		has_exchange_countTv = (TextView) find(R.id.has_exchange_countTv, view);
		priceTv = (TextView) find(R.id.priceTv, view);
		typeTv = (TextView) find(R.id.typeTv, view);
		priceRateTv = (TextView) find(R.id.priceRateTv, view);
		typeRateTv = (TextView) find(R.id.typeRateTv, view);
		rate_layout = (LinearLayout) find(R.id.rate_layout, view);
		redpacket_layout = (LinearLayout) find(R.id.redpacket_layout, view);
	}

	public void loadingData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "707");
		map.put("goodsId", getArguments().getString("goodsId"));
		// The reply is handed directly to updateView on the callback.
		NetWorkUtil.volleyHttpGet(getActivity(), map,
				new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject obj) {
						updateView(obj);
					}
				}, null);

	}

	private void updateView(JSONObject obj) {
		goodEntity = JSON.parseObject(obj.optString("goods"),
				IntegralStoreInfo.class);
		// The image URL is the server root with pic_path appended. For "RED" and "RATE" items, a
		// local drawable set below replaces it.
		LogoManager.setImageViewBitmap(getActivity(), ServiceConfig.getRootUrl()+goodEntity.getPic_path(), goodsImageView);
		introductionTv.setText(goodEntity.getName());
		scoreTv.setText(goodEntity.getExchange_scroe() + "积分");
		surplusTv.setText("库存数量:" + goodEntity.getSurplus() + "件");
		max_exchange_countTv.setText("单人兑换数量："
				+ goodEntity.getMax_exchange_count() + "个");
		// The exchanged count is total minus surplus. For example, total 100 and surplus 30 gives
		// "当前已兑换：70个".
		has_exchange_countTv.setText("当前已兑换："
				+ (goodEntity.getTotal() - goodEntity.getSurplus()) + "个");

		// Both layouts are hidden first so that only the branch matched below makes one visible.
		rate_layout.setVisibility(View.GONE);
		redpacket_layout.setVisibility(View.GONE);

		// Both comparisons are exact and case-sensitive.
		if (goodEntity.getCategoryId().equals("RED")) {
			redpacket_layout.setVisibility(View.VISIBLE);
			// The int cast drops the fraction, so a price of 5.9 is shown as "¥ 5".
			priceTv.setText("¥ "+(int) goodEntity.getPrice());
			typeTv.setText("投资红包");
			goodsImageView.setImageResource(R.drawable.instore_redpacket);
		} else if (goodEntity.getCategoryId().equals("RATE")) {
			rate_layout.setVisibility(View.VISIBLE);
			// The rate price is formatted by StringUtils.formatDouble2, then wrapped with "+" and
			// "%".
			priceRateTv.setText("+"+StringUtils.formatDouble2(goodEntity.getPrice()) + "%");
			typeRateTv.setText("投资加息券");
			goodsImageView.setImageResource(R.drawable.instore_rate);
		}
	}
}
