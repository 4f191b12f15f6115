/*
 * Shows a paged, pull-to-refresh list of repayment plan entries for one bid id, fetched with OPT
 * 323. setupView ties the adapter to bidRecordsInfoList, and onCreateView then requests page 1.
 * Pull-down clears the rows and goes back to page 1, while pull-up moves currPage on before it
 * requests. Each response passes through callBack into updateView, which appends the page to the
 * adapter's list and turns pull-up off after a short page.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.PaymentPlanRrecordsAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.PaymentPlayInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金服的【还款计划】页面----获取还款计划列表
 */
public class SanPaymentPlanRecordsListFragment extends BaseFragment {

	private PullToRefreshListView mBidRecordsListView;
	private PaymentPlanRrecordsAdapter adapter;
	private List<PaymentPlayInfo> bidRecordsInfoList;
	private View view;
	private int currPage = 1;
	private int pageSize = 10;
	List<PaymentPlayInfo> tempList;

	/**
	 * The id is kept under "bidId" and later parsed with Long.valueOf, so it must be a decimal
	 * number.
	 */
	public static SanPaymentPlanRecordsListFragment getInstance(String bidId) {
		Bundle bundle = new Bundle();
		bundle.putString("bidId", bidId);
		SanPaymentPlanRecordsListFragment fragment = new SanPaymentPlanRecordsListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_san_payment_plan_records, container, false);
		setupView();
		// setupView has to run before the first request, because callBack uses the list view and
		// adapter it creates.
		loadingData(currPage);
		return view;
	}

	private void setupView() {
		mBidRecordsListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView, view);
		tempList = new ArrayList<PaymentPlayInfo>();
		bidRecordsInfoList = new ArrayList<PaymentPlayInfo>();

		adapter = new PaymentPlanRrecordsAdapter(getActivity(), bidRecordsInfoList, false);
		mBidRecordsListView.setAdapter(adapter);
		View emptyView = View.inflate(getActivity(), R.layout.blank_layout, null);
		mBidRecordsListView.setEmptyView(emptyView);

		mBidRecordsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				if (bidRecordsInfoList != null) {
					// The rows are emptied before page 1 is fetched again, because updateView only
					// appends.
					adapter.clearAdapter();
					currPage = 1;
					loadingData(currPage);
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				currPage++;// 加载下一页
				loadingData(currPage);// 加载数据
			}
		});
	}

	/**
	 * 获取还款计划列表----还款计划
	 * @param currPage
	 */
	private void loadingData(int currPage) {
		LoginManager.isLogin(getActivity());// 检查登录状态
		String sign = getArguments().getString("bidId");
		if (StringUtils.isEmpty(sign)) {
			T.showToast(getActivity(), "请求参数错误，无法获取数据");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("OPT", "323");
			// The same bidId is signed twice and both go in the request: with tag "invest" as
			// investId and with tag "b" as bidIdSign.
			map.put("investId", EncryptUtil.addSign(Long.valueOf(sign), "invest"));
			map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(sign), "b"));
			map.put("currPage", currPage + "");
			map.put("pageSize", pageSize + "");
			// No error listener is given. Nothing in this class steps currPage back after a failed
			// pull-up, and onRefreshComplete is called only from callBack.
			NetWorkUtil.volleyHttpGet(getActivity(), map, callBack, null);
		}
	}

	// 回调函数
	NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {

		@Override
		public void response(JSONObject obj) {
			// 下拉执行完成
			mBidRecordsListView.onRefreshComplete();
			// 请求成功
			if (obj.optInt("code") == 1) {
				try {
					updateView(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	};

	private void updateView(JSONObject obj) throws JSONException {

		JSONArray array = obj.optJSONArray("records"); // 当前页数据
		// With pageSize 10, a page of 4 rows or no array sets PULL_FROM_START, which turns pull-up
		// off; a full page of 10 sets BOTH.
		mBidRecordsListView
				.setMode(array == null || array.length() < pageSize ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
		if (tempList != null) {
			tempList.clear();
		}
		// When records is null, tempList stays emptied, so nothing is appended.
		if (!obj.isNull("records")) {

			tempList = JSON.parseArray(obj.optString("records"), PaymentPlayInfo.class);
		}

		if (!ListUtils.isEmpty(tempList)) {
			bidRecordsInfoList.addAll(tempList);
		}
		adapter.notifyDataSetChanged();
	}
}
