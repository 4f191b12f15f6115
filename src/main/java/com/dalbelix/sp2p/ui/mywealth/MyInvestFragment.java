/*
 * Paged list of the user's investment receipt bills. pullUpdateData resets or advances currPage,
 * and loadingData requests OPT 908 for that page. updateView appends the fastjson-parsed
 * InvestBillInfo records to billList, which the adapter shares, and allows pull-up only after a
 * full page. A tap opens InvestBillDetailsActivity with the bill and bid ids. A long press opens
 * PubTransferActivity with the investment id taken from billInvestId.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.InvestBillInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的投资：投资的收款账单，分页显示；点开一条进入出借详情，长按一条发布这笔投资的债权转让
 */
public class MyInvestFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Root view inflated in onCreateView. setupView looks up the list inside it, so it must be
	 * assigned first.
	 */
	private View view;
	private PullToRefreshListView mListView;
	private List<InvestBillInfo> billList;
	private InvestBillAdapter adapter;
	private int currPage = 1;
	/**
	 * 每页条数，返回满一页时才能上拉加载下一页
	 */
	private int pageSize = 18;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_m_bid_asserts_manage_list,
				container, false);
		setupView();
		// Page 1 loads as soon as the view is created, so each re-creation of the view reloads
		// from the start.
		pullUpdateData(true);
		return view;
	}

	private void setupView() {
		mListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView, view);
		// A fresh list is created for each view and handed to the adapter. updateView changes it
		// in place and never replaces it.
		billList = new ArrayList<InvestBillInfo>();
		adapter = new InvestBillAdapter(getActivity(), billList);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(View.inflate(getActivity(), R.layout.blank_layout, null));
		mListView.getRefreshableView().setOnItemClickListener(this);
		mListView.getRefreshableView().setOnItemLongClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullUpdateData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullUpdateData(false);
			}
		});
	}

	/**
	 * true 从第一页重新加载，false 加载下一页
	 */
	private void pullUpdateData(boolean isDown) {
		if (isDown) {
			billList.clear();
			// Together with the clear above, this makes the next response the whole list.
			currPage = 1;
		} else {
			// For example, after pages 1 and 2 have loaded, a pull-up asks for page 3.
			currPage++;
		}
		loadingData(currPage);
	}

	private void loadingData(int currPage) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "908");
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("currPage", currPage + "");
		map.put("pageSize", pageSize + "");
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// Ends the pull state before the new rows are appended.
				mListView.onRefreshComplete();
				updateView(obj);
			}
		}, null);
	}

	private void updateView(JSONObject obj) {
		JSONArray array = obj.optJSONArray("records");
		// For example, with pageSize 18, a page of 18 records enables both directions, while 10
		// records or no records array leaves pull-down only.
		mListView.setMode(array != null && array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH
				: PullToRefreshBase.Mode.PULL_FROM_START);
		List<InvestBillInfo> tempList = new ArrayList<InvestBillInfo>();
		// A null or absent records value leaves tempList empty, and the adapter is notified either
		// way.
		if (!obj.isNull("records"))
			tempList = JSON.parseArray(obj.optString("records"), InvestBillInfo.class);
		if (!ListUtils.isEmpty(tempList)) {
			billList.addAll(tempList);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 列表第一行是下拉刷新的头部，所以位置减1
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For example, position 1 maps to billList index 0.
		InvestBillInfo info = billList.get(position - 1);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("billInvestId", info.getBillInvestId());
		map.put("bidId", info.getBidId());
		UiManager.switcher(ac, map, InvestBillDetailsActivity.class);
	}

	/**
	 * billInvestId 为“投资id-期数”，发布转让用其中的投资id
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		// For example, billInvestId "123-2" yields investId "123". An id without a dash is passed
		// whole.
		map.put("investId", billList.get(position - 1).getBillInvestId().split("-")[0]);
		UiManager.switcher(ac, map, PubTransferActivity.class);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	class InvestBillAdapter extends BaseP2pAdapter<InvestBillInfo> {

		public InvestBillAdapter(Context ct, List<InvestBillInfo> list) {
			super(ct, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InvestBillInfo info = list.get(position);
			if (convertView == null) {
				// A row is inflated only when convertView is null, and otherwise reused.
				// ViewHolderUtil then fetches its children.
				convertView = inflater.inflate(R.layout.item_my_wealth_record, null);
			}
			TextView titleTv = ViewHolderUtil.get(convertView, R.id.title_tv);
			TextView amountTv = ViewHolderUtil.get(convertView, R.id.amount_tv);
			TextView timeTv = ViewHolderUtil.get(convertView, R.id.time_tv);
			TextView descTv = ViewHolderUtil.get(convertView, R.id.desc_tv);

			titleTv.setText("账单编号:" + info.getBillInvestNo());
			amountTv.setText(StringUtils.setAmount(info.getExpectedArrival()) + "元");
			timeTv.setText("收款时间:" + TimeUtils.getTime(info.getReceiveTime()));
			descTv.setText("本金" + StringUtils.setAmount(info.getReceiveCorpus())
					+ " 利息" + StringUtils.setAmount(info.getReceiveInterest()));
			return convertView;
		}
	}
}
