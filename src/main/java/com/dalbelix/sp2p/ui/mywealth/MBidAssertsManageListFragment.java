/*
 * Shows a paged list of bids under two tabs, chosen by a radio group in a list header that also
 * shows three totals. Changing tabs sets isHolding, clears the list and loads page 1 with that
 * tab's OPT. Pull-down reloads from page 1 and pull-up requests the next page; a BusQuit event
 * also reloads page 1. Each reply is kept only if the tab has not changed since the request. A
 * reply with code 1 then reaches updateView, which fills the header, appends the records and
 * enables pull-up only when a full page came back. currPage, isHolding and bidRecordsInfoList are
 * shared by the listeners, the callbacks and updateView.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MBidInvestBillAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusQuit;
import com.dalbelix.sp2p.entites.WaitPlanBidEntity;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MBidAssertsManageListFragment extends BaseFragment {

	private PullToRefreshListView mBidRecordsListView;
	private List<WaitPlanBidEntity> bidRecordsInfoList;
	private View view;
	/**
	 * Pages start at 1. Increments are made before a request and undone by the error listener when
	 * it fails.
	 */
	private int currPage = 1;
	/**
	 * Number of records asked for per request. A full page is taken as a sign that more pages may
	 * exist.
	 */
	private int pageSize = 5;
	private MBidInvestBillAdapter adapter;
	// 刷新完成回调
	NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
		@Override
		public void response(JSONObject obj) {
			mBidRecordsListView.onRefreshComplete();
			if (obj.optInt("code") == 1) {
				try {
					updateView(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_m_bid_asserts_manage_list,
				container, false);
		this.setupView();
		return view;
	}

	RadioGroup radiogroup;
	RadioButton holdingRadioButton, quitRadioButton;
	TextView monthRepayTv, totalIncomeTv, investAmountTv;
	List<WaitPlanBidEntity> tempList;

	@Override
	protected boolean enableEventBus() {
		return true;
	}

	/**
	 * Reloads the current tab from page 1 when a BusQuit event arrives.
	 */
	public void onEventMainThread(BusQuit busQuit) {
		pullUpdateData(true);
	}

	/**
	 * 函数作用说明 初始化View
	 * 
	 * @Title: setupView
	 */
	private void setupView() {
		mBidRecordsListView = (PullToRefreshListView) find(
				R.id.app_pulltorefreshlistView, view);
		tempList = new ArrayList<WaitPlanBidEntity>();
		bidRecordsInfoList = new ArrayList<WaitPlanBidEntity>();

		mBidRecordsListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (bidRecordsInfoList != null) {
							bidRecordsInfoList.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							currPage = 1;
							loadingData(currPage);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is advanced before the request. If the request fails,
						// errorCallBack steps it back.
						currPage++;
						loadingData(currPage);
					}
				});
		View headView = View.inflate(ac, R.layout.layout_m_assets_manage_top,
				null);
		radiogroup = (RadioGroup) find(R.id.radiogroup, headView);
		holdingRadioButton = (RadioButton) find(R.id.holding, headView);
		quitRadioButton = (RadioButton) find(R.id.quit, headView);
		monthRepayTv = (TextView) find(R.id.monthRepayTv, headView);
		totalIncomeTv = (TextView) find(R.id.totalIncomeTv, headView);
		investAmountTv = (TextView) find(R.id.investAmountTv, headView);
		// The header is added before setAdapter is first called, which ListView on older Android
		// versions requires.
		mBidRecordsListView.getRefreshableView().addHeaderView(headView);
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// isHolding is set before the reload so that loadingData picks the
						// matching OPT and updateView builds the adapter for this tab.
						isHolding = checkedId == R.id.holding;
						bidRecordsInfoList.clear();
						pullUpdateData(true);
					}
				});

		// Clicking the holding button goes through the listener above, so the first request is
		// made for the holding tab.
		holdingRadioButton.performClick();
	}

	/**
	 * true clears the list and restarts at page 1; false requests the next page.
	 */
	private void pullUpdateData(boolean isDown) {
		if (isDown) {
			bidRecordsInfoList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			currPage = 1;
		} else {
			currPage++;
		}
		loadingData(currPage);
	}

	/**
	 * Defaults to the holding tab, the tab that setupView selects.
	 */
	boolean isHolding = true;

	/**
	 * 函数作用说明 初始化数据
	 * 
	 * @Title: loadingData
	 */
	private void loadingData(int currPage) {
		Map<String, String> map = new HashMap<String, String>();
		if (isHolding) {
			map.put("OPT", "625");
		} else {
			map.put("OPT", "628");
		}
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("currPage", currPage + "");
		map.put("pageSize", pageSize + "");
		// Captures the tab that was active when the request was sent, for comparison when the
		// reply arrives.
		final boolean holding = isHolding;
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// A reply for the tab the user has since left is dropped, so it is not added to
				// the other tab's list.
				if (holding == isHolding) {
					callBack.response(obj);
				}
			}
		}, new NetWorkUtil.ErrorListener() {
			@Override
			public void errorCallBack(String msg) {
				mBidRecordsListView.onRefreshComplete();
				// Undoes the pull-up increment, but never goes below 1. For example, a failed page
				// 3 leaves currPage at 2, so the next pull-up asks for page 3 again.
				if (MBidAssertsManageListFragment.this.currPage > 1) {
					MBidAssertsManageListFragment.this.currPage--;
				}
			}
		});
	}

	/**
	 * 
	 * 函数作用说明 更新界面
	 * 
	 * @Title: updateView
	 */
	private void updateView(JSONObject obj) throws JSONException {
		monthRepayTv.setText(StringUtils.formatDouble(obj
				.optDouble("monthRepay")));
		totalIncomeTv.setText(StringUtils.formatDouble(obj
				.optDouble("totalIncome")));
		investAmountTv.setText(StringUtils.formatDouble(obj
				.optDouble("investAmount")));
		JSONArray array = obj.optJSONArray("records");

		// With pageSize 5, a reply of 5 records allows both pull directions. A reply of 3 records,
		// or no array at all, allows only pull-down.
		mBidRecordsListView
				.setMode(array != null && array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH
						: PullToRefreshBase.Mode.PULL_FROM_START);

		// Clearing first means that if records is null, the previous page's entries are not added
		// a second time.
		if (tempList != null) {
			tempList.clear();
		}
		if (!obj.isNull("records")) {
			tempList = JSON.parseArray(obj.optString("records"),
					WaitPlanBidEntity.class);
		}

		if (!ListUtils.isEmpty(tempList)) {
			bidRecordsInfoList.addAll(tempList);
		}

		// A new adapter is built for each first page so rows use the current tab's isHolding.
		// Later pages keep it, so the list keeps its scroll position.
		if (currPage == 1) {
			adapter = new MBidInvestBillAdapter(getActivity(), bidRecordsInfoList,
					isHolding);
			mBidRecordsListView.setAdapter(adapter);
		}
		// Needed on later pages, where the existing adapter is kept and only its backing list has
		// grown.
		adapter.notifyDataSetChanged();
	}

}
