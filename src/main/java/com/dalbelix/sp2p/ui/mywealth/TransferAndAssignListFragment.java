/*
 * Shows the user's debt-transfer records as a paged pull-to-refresh list, split into two record
 * sets chosen by a radio group. A tab switch, a pull-down or a BusPubTransfer event clears the
 * shared record list and reloads page 1, while a pull-up asks for the next page. Each load sends
 * an HTTP GET whose debtOf value follows isTranfer, and the callback appends the parsed page to
 * bidRecordsInfoList, which the adapter holds by reference. Pull-up stays enabled only while the
 * last response held at least pageSize records.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.TransferAndAssignAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusPubTransfer;
import com.dalbelix.sp2p.entites.AccountTransferEntity;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferAndAssignListFragment extends BaseFragment {
	/**
	 * 列表加载数据显示参数
	 */
	private int currPage = 1;
	/**
	 * Also decides paging: a response with 18 or more records keeps pull-up on, since another page
	 * may follow.
	 */
	private int pageSize = 18;
	/**
	 * listview
	 */
	private PullToRefreshListView mBidRecordsListView;
	/**
	 * listview适配器
	 */
	private TransferAndAssignAdapter adapter;
	/**
	 * 当前页数据
	 */
	List<AccountTransferEntity> tempList;
	/**
	 * 记录总列表
	 */
	private List<AccountTransferEntity> bidRecordsInfoList;

	/**
	 * Root view inflated in onCreateView; setupView finds every child inside it, so it must run
	 * after inflation.
	 */
	private View view;
	RadioGroup transferOrAssignRadiogroup;
	RadioButton transferRadioButton;
	RadioButton assignButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(
				R.layout.fragment_m_bid_asserts_manage_list_with_top, container,
				false);
		setupView();
		return view;
	}

	@Override
	protected boolean enableEventBus() {
		return true;
	}

	/**
	 * 发布债权转让后从第一页重新加载
	 */
	public void onEventMainThread(BusPubTransfer busPubTransfer) {
		// Delivered on the main thread because enableEventBus returns true; reloads page 1 of
		// whichever tab is checked.
		pullUpdateData(true);
	}

	private void setupView() {
		mBidRecordsListView = (PullToRefreshListView) find(
				R.id.app_pulltorefreshlistView, view);
		tempList = new ArrayList<AccountTransferEntity>();
		bidRecordsInfoList = new ArrayList<AccountTransferEntity>();
		// The adapter gets this same list instance, so later clear and addAll calls change what it
		// shows once notifyDataSetChanged runs.
		adapter = new TransferAndAssignAdapter(getActivity(),
				bidRecordsInfoList);
		mBidRecordsListView.setAdapter(adapter);
		// 暂无数据
		View emptyView = View.inflate(getActivity(), R.layout.blank_layout,
				null);
		mBidRecordsListView.setEmptyView(emptyView);

		mBidRecordsListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
                        // Does the same reset as pullUpdateData(true): empty the list, go back to
                        // page 1, then request it.
                        if (bidRecordsInfoList != null) {
                            bidRecordsInfoList.clear();
                            currPage = 1;
                            loadingData(currPage);
                        }
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page number moves forward before the request is sent.
						currPage++;
						loadingData(currPage);
					}

				});

		transferOrAssignRadiogroup = (RadioGroup) find(
				R.id.transferOrAssignRadiogroup, view);
		transferRadioButton = (RadioButton) find(R.id.transfer, view);
		assignButton = (RadioButton) find(R.id.assign, view);
		transferOrAssignRadiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
						// 已转让为true，否则为已承让
						isTranfer = checkedId == R.id.transfer;
                        // Emptied here as well as in pullUpdateData, so the old tab's rows are
                        // gone even before the new response arrives.
                        if (bidRecordsInfoList != null) {
                            bidRecordsInfoList.clear();
                        }
                        pullUpdateData(true);
					}
				});
		// If this click checks the transfer button, onCheckedChanged fires, sets isTranfer to true
		// and loads the first page.
		transferRadioButton.performClick();
	}

	/**
	 * True sends debtOf 1, false sends debtOf 0; loadingData reads it when each request is built.
	 */
	boolean isTranfer = true;

	/**
	 * <b>function:</b> 刷新更新数据
	 *
	 */
	private void pullUpdateData(boolean isDown) {
		// True restarts at page 1 on an empty list; false moves on one page, so currPage 2
		// requests page 3.
		if (isDown) {
            if (bidRecordsInfoList != null) {
                bidRecordsInfoList.clear();
            }
            currPage = 1;
		} else {
			currPage++;
		}

		loadingData(currPage);
	}

	/**
	 * <b>function:</b> 加载指定页数据
	 */
	private void loadingData(int currPage) {
		Map<String, String> map = new HashMap<String, String>();
		// Both branches send the same OPT; only debtOf tells the two record sets apart.
		if (isTranfer) {
			map.put("OPT", "239");
			map.put("debtOf", "1");
		} else {
			map.put("OPT", "239");
			map.put("debtOf", "0");
		}
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		// The parameter hides the field, so the page sent is the value the caller passed in.
		map.put("currPage", currPage + "");
		map.put("pageSize", pageSize + "");

		// The call returns at once; the result comes back through callBack.
		NetWorkUtil.volleyHttpGet(getActivity(), map, callBack, null);

	}

	/** Callback for http response. */
	NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
		@Override
		public void response(JSONObject response) {
			// The refresh indicator is stopped before the code check, so it also stops for
			// responses that are not code 1.
			mBidRecordsListView.onRefreshComplete();
			if (response.optInt("code") == 1) {
				try {
					updateView(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 异步刷新数据
	 */
	private void updateView(JSONObject response) throws JSONException {
		JSONArray object = response.optJSONArray("records");
		// For example, 18 records sets BOTH so pull-up can fetch more, while 5 records or no
		// records array sets PULL_FROM_START.
		if (object != null && object.length() >= pageSize) {
			mBidRecordsListView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			mBidRecordsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
        // Cleared first so that a response with a null records value adds nothing.
        if (tempList != null) {
            tempList.clear();
        }

		if (!response.isNull("records")) {
			// parseArray builds a new list, which replaces tempList.
			tempList = JSON.parseArray(response.optString("records"),
					AccountTransferEntity.class);
		}
		// 添加分页数据
		if (!ListUtils.isEmpty(tempList)) {
			// Pages pile up in the shared list; it is only reset where it is cleared on refresh or
			// tab switch.
			bidRecordsInfoList.addAll(tempList);
		}
		adapter.notifyDataSetChanged();
	}
}
