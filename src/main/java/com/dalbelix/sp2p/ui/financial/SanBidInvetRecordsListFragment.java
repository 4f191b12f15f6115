/*
 * Shows a paged, pull-to-refresh list of records for one bid, fetched from the server by bid id
 * with OPT 324. onCreateView builds the list view and adapter in setupView, then requests page 1.
 * Pull-down goes back to page 1, and pull-up moves currPage on before it requests. Each response
 * passes through callBack into updateView. updateView appends the page to bidRecordsInfoList, the
 * same list the adapter draws, and turns pull-up off once a page comes back short.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.SanBidRecordsAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.BidRecordsInfo;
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
 * 金服的【投标记录】页面
 */
public class SanBidInvetRecordsListFragment extends BaseFragment {

	private PullToRefreshListView mBidRecordsListView;
	private SanBidRecordsAdapter adapter;
	private List<BidRecordsInfo> bidRecordsInfoList;
	private View view;
	/**
	 * The 1-based page asked for last; the pull listeners change it and it is sent as the currPage
	 * parameter.
	 */
	private int currPage = 1;
	private int pageSize = 10;
	/**
	 * Holds only the rows parsed from the latest response until they are appended to
	 * bidRecordsInfoList.
	 */
	List<BidRecordsInfo> tempList;

	/**
	 * The bid id is kept in the arguments under "bidId". loadingData reads it back and parses it
	 * with Long.valueOf, so it must be a decimal number or the parse throws.
	 */
	public static SanBidInvetRecordsListFragment getInstance(String bidId) {
		Bundle bundle = new Bundle();
		bundle.putString("bidId", bidId);
		SanBidInvetRecordsListFragment fragment = new SanBidInvetRecordsListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_san_bid_records, container, false);
		// setupView has to run first, because the response callback uses the list view and adapter
		// it creates.
		setupView();
		loadingData(currPage);
		return view;
	}

	private void setupView() {
		mBidRecordsListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView, view);
		tempList = new ArrayList<BidRecordsInfo>();
		bidRecordsInfoList = new ArrayList<BidRecordsInfo>();

		adapter = new SanBidRecordsAdapter(getActivity(), bidRecordsInfoList);
		mBidRecordsListView.setAdapter(adapter);
		View emptyView = View.inflate(getActivity(), R.layout.blank_layout, null);
		mBidRecordsListView.setEmptyView(emptyView);

		mBidRecordsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				if (bidRecordsInfoList != null) {
					// The rows are emptied before page 1 is fetched again, because updateView only
					// ever appends.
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
	 * 获取借款投资列表
	 * @param currPage
	 */
	private void loadingData(int currPage) {
		LoginManager.isLogin(getActivity());// 检查登录状态
		String sign = getArguments().getString("bidId");
		// An empty id shows a toast and sends no request.
		if (StringUtils.isEmpty(sign)) {
			T.showToast(getActivity(), "请求参数错误，无法获取数据");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("OPT", "324");
			// The id goes into the request only as a value signed by EncryptUtil.addSign with tag
			// "b".
			map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(sign), "b"));
			map.put("currPage", currPage +"");
			map.put("pageSize", pageSize +"");
			NetWorkUtil.volleyHttpGet(getActivity(), map, callBack, new NetWorkUtil.ErrorListener() {
				@Override
				public void errorCallBack(String msg) {
					// A failed page stops the refresh, and a failed pull-up is asked for again next time.
					mBidRecordsListView.onRefreshComplete();
					// The loadingData parameter hides the field, so the field is reached through
					// the outer instance. The check against 1 keeps page 1 from dropping to 0.
					if (SanBidInvetRecordsListFragment.this.currPage > 1) {
						SanBidInvetRecordsListFragment.this.currPage--;
					}
				}
			});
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
		// A missing array or fewer than pageSize rows marks the last page. With pageSize 10, a
		// page of 7 rows sets PULL_FROM_START, which turns pull-up off, while a page of exactly 10
		// sets BOTH so another page can load.
		mBidRecordsListView
				.setMode(array == null || array.length() < pageSize ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
		if (tempList != null) {
			tempList.clear();
		}
		// When records is null, tempList stays emptied and nothing is added.
		if (!obj.isNull("records")) {

			tempList = JSON.parseArray(obj.optString("records"), BidRecordsInfo.class);
		}

		if (!ListUtils.isEmpty(tempList)) {
			// Rows are appended and never replaced, so after pages 1 and 2 the list holds up to 20
			// entries.
			bidRecordsInfoList.addAll(tempList);
		}
		adapter.notifyDataSetChanged();
	}
}
