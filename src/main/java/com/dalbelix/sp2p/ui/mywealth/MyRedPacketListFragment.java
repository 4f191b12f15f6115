/*
 * Shows one paged list of red packets fetched from the server, with the list kind taken from the
 * "type" argument. Creating the view inflates the layout, wires the pull-to-refresh list and
 * requests page 1. Pulling down clears the adapter and reloads page 1, and pulling up asks for the
 * next page. Each response with code 1 is parsed into tempList and appended to bidRecordsInfoList,
 * which feeds the adapter. The page size of 10 also decides whether pull-up stays enabled.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MyRedPacketAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.RedPacket;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;
import com.github.lzyzsd.circleprogress.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRedPacketListFragment extends BaseFragment {

	private View view;
	private MyRedPacketAdapter adapter;
	private PullToRefreshListView mBidRecordsListView;
	private List<RedPacket> bidRecordsInfoList;
	private int currPage = 1;
	private int pageSize = 10;
	List<RedPacket> tempList;
	int type;
	
	
	/**
	 * The position is stored under "type" and read back in setupView, where a missing value falls
	 * back to 0.
	 */
	public static MyRedPacketListFragment getInstance(int position) {
		MyRedPacketListFragment fragment = new MyRedPacketListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_my_redpacket_list, container, false);
		// setupView must run before loadingData, because loadingData reads type and its callbacks
		// call mBidRecordsListView.
		setupView();
		loadingData(currPage);
		return view;
	}
	
	private void setupView() {
		mBidRecordsListView = find(R.id.app_pulltorefreshlistView,view);
		tempList = new ArrayList<RedPacket>();
		bidRecordsInfoList = new ArrayList<RedPacket>();
		// Type 0 selects the first OPT value in loadingData, and any other value selects the
		// second.
		type = getArguments().getInt("type", 0);
		adapter = new MyRedPacketAdapter(getActivity(),bidRecordsInfoList,type);
		mBidRecordsListView.setAdapter(adapter);
		View emptyView = View.inflate(getActivity(), R.layout.blank_layout, null);
		mBidRecordsListView.setEmptyView(emptyView);
		mBidRecordsListView.setDividerDrawable(new ColorDrawable());
		// The 10dp divider padding is converted to pixels for the current screen density.
		mBidRecordsListView.setDividerPadding((int) Utils.dp2px(ac.getResources(), 10));
		mBidRecordsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (bidRecordsInfoList != null) {
					adapter.clearAdapter();
					// Reset to page 1 so that later pull-ups count up again from the first page.
					currPage = 1;
					loadingData(currPage);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number advances before the request and steps back if the request
				// fails.
				currPage = currPage + 1;
				loadingData(currPage);
			}
		});
	}
	

	/**
	 * One shared callback serves every page request. It ends the refresh animation first, so a
	 * reply with a code other than 1 still stops the spinner, but it appends nothing and leaves
	 * currPage as it is.
	 */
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

	
	/**
	 * The parameter hides the field of the same name, so the error listener refers to the field
	 * through MyRedPacketListFragment.this.
	 */
	private void loadingData(int currPage) {
		LoginManager.isLogin(getActivity());
		Map<String, String> map = new HashMap<String, String>();
		if(type == 0) {
			map.put("OPT", "802");
		}else {
			map.put("OPT", "803");
		}
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("currPage", currPage + "");
		map.put("pageSize", pageSize + "");
		NetWorkUtil.volleyHttpGet(getActivity(), map, callBack, new NetWorkUtil.ErrorListener() {
			@Override
			public void errorCallBack(String msg) {
				mBidRecordsListView.onRefreshComplete();
				// The page only steps back above 1, so it never drops below the first page. For
				// example, a failed request for page 3 sets currPage back to 2.
				if (MyRedPacketListFragment.this.currPage > 1) {
					MyRedPacketListFragment.this.currPage--;
				}
			}
		});
	}

	/**
	 * 更新视图
	 * 
	 * @param obj
	 */
	private void updateView(JSONObject obj) throws JSONException {
		JSONArray array = obj.optJSONArray("records");
		// A full page (10 or more records) keeps pull-up enabled. A shorter page, for example 7
		// records, is taken as the last one, so only pull-down remains.
		if (array != null && array.length() >= pageSize) {
			mBidRecordsListView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			mBidRecordsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		if (tempList != null) {
			tempList.clear();
		}
		// When "records" is null, tempList stays as the list emptied above, so nothing is
		// appended.
		if (!obj.isNull("records")) {
			tempList = JSON.parseArray(obj.optString("records"),RedPacket.class);
		}
		if (!ListUtils.isEmpty(tempList)) {
			
			bidRecordsInfoList.addAll(tempList);
		}
		// The adapter is notified even when nothing was added, so the pull mode and the list
		// refresh together.
		adapter.notifyDataSetChanged();
	}

	
}
