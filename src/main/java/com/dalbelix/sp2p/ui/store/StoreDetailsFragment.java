/*
 * Shows the HTML introduction of one points-store item in a WebView. getInstance stores the goods
 * id, and onCreateView inflates the layout, binds mWebView through ButterKnife and sends the same
 * request as the description fragment. When the reply arrives, updateView parses the "goods"
 * object and loads its introduction into the WebView. onDestroyView unbinds, which nulls mWebView,
 * so a reply that comes later is ignored.
 */
package com.dalbelix.sp2p.ui.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.IntegralStoreInfo;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 积分详情
 * 
 */
public class StoreDetailsFragment extends BaseFragment {
	private View view;
	@Bind(R.id.m_web_view)
	WebView mWebView;

	IntegralStoreInfo goodEntity;
	
	public static StoreDetailsFragment getInstance(String appSign) {
		StoreDetailsFragment storeDetailsFragment = new StoreDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("goodsId", appSign);
		storeDetailsFragment.setArguments(bundle);
		return storeDetailsFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(ac, R.layout.v_mall_details_fragment, null);
		// Binding happens before the request is sent, so mWebView is set when the reply arrives,
		// unless the view has been destroyed in between.
		ButterKnife.bind(this, view);
		loadingData();
		return view;
	}
	
	public void loadingData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "707");
		map.put("goodsId", getArguments().getString("goodsId"));
		NetWorkUtil.volleyHttpGet(getActivity(), map,
				new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject obj) {
						// A reply that comes after onDestroyView unbound mWebView is dropped.
						if (mWebView != null) {
							updateView(obj);
						}
					}
				}, null);

	}

	private void updateView(JSONObject obj) {
		goodEntity = JSON.parseObject(obj.optString("goods"),
				IntegralStoreInfo.class);
		// The server root is the base URL, so relative links and images inside the introduction
		// resolve against it. The HTML is read as UTF-8, and no history URL is given.
		mWebView.loadDataWithBaseURL(ServiceConfig.getRootUrl(), goodEntity.getIntroduction(), "text/html", "UTF-8", null);
	}
	
	
	@Override
	protected void findViews() {
		super.findViews();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After super.onDestroyView, unbind nulls mWebView, which is what the guard in
		// loadingData's callback checks.
		ButterKnife.unbind(this);
	}
}
