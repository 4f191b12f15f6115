/*
 * Shows a paged, pull-to-refresh list of MPlanEntity records for the list type given in the
 * fragment arguments. Creation, pull down, a BusBid event seen on the next onResume, or result
 * code 1 from a started activity clear the adapter and reload from page 1; pull up fetches the
 * following page. Each response is appended to financialInfoList, which MFinancialAdapter reads
 * directly, so the list is only ever mutated in place. Tapping a row opens MBidInfoActivity with
 * the row's sign, but only for a logged-in user.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MFinancialAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.entites.MPlanEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.MBidInfoActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投资列表
 */
public class MInvestFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	
	/**
	 * Shared with MFinancialAdapter; appended rows appear after notifyDataSetChanged.
	 */
	public List<MPlanEntity> financialInfoList;
	private PullToRefreshListView pullToRefreshListView;
	private MFinancialAdapter adapter;
	/**
	 * Page size sent with each request and compared against the record count in updateView.
	 */
	private int pageSize = 5;
	/**
	 * 1-based number of the last requested page.
	 */
	private int currPage = 1;
	private View view;
	int bidType;//list类型

	/**
	 * Argument key "bidType" is read back in setupView, defaulting to 1.
	 */
	public static MInvestFragment getInstance(int position) {
		Bundle args = new Bundle();
		args.putInt("bidType", position);
        MInvestFragment investFragment = new MInvestFragment();
        investFragment.setArguments(args);
        return investFragment;
    }
	@Override
	protected boolean enableEventBus() {
		return true;
	}

	/**
	 * Only flags the data as stale; onResume does the reload.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(BusBid event) {
		isUpdateData = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isUpdateData){
			// Cleared first so a single event produces a single refresh.
			isUpdateData=false;
			pullUpdateData(true);	
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_main_m_bid, container,
				false);
		setupView();
		// Must follow setupView, which creates the adapter used by pullUpdateData.
		pullUpdateData(true);
		return view;
	}

	private void setupView() {
		bidType=getArguments().getInt("bidType", 1);
		pullToRefreshListView = (PullToRefreshListView) find(
				R.id.m_bid_PullToRefreshListView, view);
		financialInfoList = new ArrayList<MPlanEntity>();
		adapter = new MFinancialAdapter(ac, financialInfoList, bidType);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pullUpdateData(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pullUpdateData(false);
					}
				});
	}

	/**
	 * Pull down empties the rows and resets to page 1; pull up increments, e.g. from page 2 to 3.
	 */
	private void pullUpdateData(boolean isDown) {
		if (isDown) {
			if(financialInfoList!=null){
				adapter.clearAdapter();
			}
			currPage = 1;
		} else {
			++currPage;
		}
		loadingData(currPage);
	}
	
	public void loadingData(int currentPage) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "611");
		map.put("currPage", "" + currentPage);
		map.put("pageSize", "" + pageSize);
		NetWorkUtil.volleyHttpGet(getActivity(), map,
				new NetWorkUtil.ResponseCallBack() {

					@Override
					public void response(JSONObject obj) {
						// Refresh indicator is stopped before parsing so it ends even on an empty
						// page.
						pullToRefreshListView.onRefreshComplete();
						updateView(obj);
					}
				}, null);
	}

	private void updateView(JSONObject obj) {
		JSONArray array = obj.optJSONArray("records");
		// A full page of 5 keeps both pull directions; a shorter page, say 2 records, leaves only
		// PULL_FROM_START and so ends pull-up paging.
		pullToRefreshListView.setMode(array != null
				&& array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
		// Null or missing records add nothing; otherwise fastjson parses the field text into
		// MPlanEntity objects.
		if (!obj.isNull("records")) {
			financialInfoList.addAll(JSON.parseArray(
					obj.optString("records"), MPlanEntity.class));
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reload happens only for result code 1, whatever the requestCode.
		if (resultCode == 1 && financialInfoList!=null) {
			adapter.clearAdapter();
			currPage = 1;
			loadingData(1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(LoginManager.isLogin(getActivity())){
			Map<String,Object>map=new HashMap<String,Object>();
			// Subtracting 1 maps the ListView position onto a list index, so position 1 is element
			// 0.
			if(financialInfoList.get(position-1)!=null){
				map.put("projectIdSign", financialInfoList.get(position-1).getAppSign());
				map.put("bidType", bidType);
				UiManager.switcher(ac, map, MBidInfoActivity.class);
			}
		}
	}
}
