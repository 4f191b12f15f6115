/*
 * Shows a paged list of financial entries fetched with OPT 311, five per page. Pulling down
 * empties the list and reloads page 1, and pulling up requests the next page. The first non-empty
 * response creates the list and its adapter, and later responses append to it. Tapping a row opens
 * BidInfoActivity with that entry's bidIdSign. A result code of 1 returned to this fragment
 * reloads from page 1.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.FinancialAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.FinancialInfo;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.BidInfoActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinancialFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private PullToRefreshListView pullToRefreshListView;
	private View view;
	public List<FinancialInfo> financialInfoList;
	private  FinancialAdapter adapter;
	private int pageSize = 5;
	private int currPage = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view= inflater.inflate(R.layout.activity_main_financial, container, false);
		setupView();
		// Data is requested only while no list exists, so rebuilding the view after data has
		// loaded does not refetch.
		if(financialInfoList == null) {
			loadingData(1);
		}
		return view;
	}

	private void setupView(){
		TitleManager tm = new TitleManager(view);
		tm.setTitleTxt(R.string.main_tab_financial);
		pullToRefreshListView = (PullToRefreshListView)find(R.id.finacial_PullToRefreshListView,view);
		// When no data has arrived yet, this adapter starts with a null list; updateView replaces
		// it when the first non-empty page comes in.
		adapter = new FinancialAdapter(ac, financialInfoList, 0);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is cleared, not set to null, so the next response appends through the
				// existing adapter, which is told of the change.
				if (financialInfoList != null) adapter.clearAdapter();
				currPage = 1;
				loadingData(currPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is advanced before the request. Pull-up is only offered after a
				// full page, as set in updateView.
				currPage++;
				loadingData(currPage);
			}
		});
	}
	public void loadingData(int currentPage){
		Map<String,String> map=new HashMap<String,String>();
		map.put("OPT","311");
		map.put("currPage", "" + currentPage);
		map.put("pageSize", "" + pageSize);
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				pullToRefreshListView.onRefreshComplete();
				updateView(obj);
			}
		},null);
	}
	private void  updateView(JSONObject obj){
		JSONArray array = obj.optJSONArray("records");
		// A page holding at least pageSize records enables pull-up for the next page, while a
		// short page leaves only pull-down; for example, 3 records means no further pages are
		// offered.
		pullToRefreshListView.setMode(array != null && array.length() >= pageSize ?
				PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
		RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout, view);
		// An empty or missing records array shows the blank layout instead of the list, unless
		// earlier pages are shown.
		if(array == null || array.length() == 0){
			if (financialInfoList == null || financialInfoList.isEmpty()) {
				blankLayout.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.GONE);
			}
		}else {
			blankLayout.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			// The first non-empty page creates the list and a new adapter around it. Any later
			// page goes to addData on the existing adapter, so earlier rows are kept.
			if(financialInfoList == null) {
				financialInfoList = FastJsonUtils.getBeans(array.toString(), FinancialInfo.class);
				if (financialInfoList != null) {
					adapter = new FinancialAdapter(getActivity(), financialInfoList, 0);
					pullToRefreshListView.setAdapter(adapter);
				}
			}else{
				List<FinancialInfo> moreData = FastJsonUtils.getBeans(array.toString(), FinancialInfo.class);
				if(moreData != null) adapter.addData(moreData);
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 triggers a reload, and only when a list already exists; the reload
		// empties it and fetches page 1.
		if(resultCode == 1) {
			if (financialInfoList != null) {
				adapter.clearAdapter();
				currPage = 1;
				loadingData(1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Row positions are one ahead of list indexes here, so position 1 reads entry 0.
		if(null!=financialInfoList.get(position-1)){
			params.put("bidIdSign",financialInfoList.get(position - 1).getBidIdSign());
			UiManager.switcher(ac,params,BidInfoActivity.class,0);
		}

	}
}
