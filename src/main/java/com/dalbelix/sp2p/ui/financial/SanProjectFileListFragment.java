/*
 * Shows the files attached to one bid in a three-column grid that pages with pull-to-refresh.
 * findViews sets up the grid and starts the first load. Each pull goes through pullUpdateData,
 * which sets currPage and calls loadingData, and the shared callBack hands a successful reply to
 * updateView. Pages accumulate in list, which a pull down empties, while tempList holds only the
 * latest page. The mode that updateView sets decides whether a pull up for the next page is
 * offered.
 */
package com.dalbelix.sp2p.ui.financial;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.SanBidProjectFileAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.ProjectFile;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.pulltorefresh.HeaderGridView;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshGridView;
import com.github.lzyzsd.circleprogress.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SanBid--invest--BidDetail--项目文件
 * 
 */
public class SanProjectFileListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<HeaderGridView> {
	private ArrayList<ProjectFile> list;
	private View layout;

	List<ProjectFile> tempList;
	private SanBidProjectFileAdapter adapter;

	private HeaderGridView mGv;
	private PullToRefreshGridView mPullRefresh;
	/**
	 * Builds the fragment with the bid id in its arguments; loadingData reads it back under the
	 * key "bidId" and shows a toast instead of requesting when it is empty.
	 */
	public static SanProjectFileListFragment getInstance(String bidId) {
		Bundle bundle = new Bundle();
		bundle.putString("bidId", bidId);
		SanProjectFileListFragment fragment = new SanProjectFileListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		layout = inflater.inflate(R.layout.fragment_project_file, container, false);
		
		return layout;
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		mPullRefresh = (PullToRefreshGridView) find(R.id.pull_grid, layout);
		mPullRefresh.setOnRefreshListener(this);
		mGv = mPullRefresh.getRefreshableView();
		mGv.setNumColumns(3);
		mGv.setVerticalSpacing((int) Utils.dp2px(ac.getResources(), 20));
		mGv.setHorizontalSpacing((int)Utils.dp2px(ac.getResources(), 10));
		mGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGv.setVerticalScrollBarEnabled(false);
		// The empty view and the header "top" are inflated once here, so updateView can later add
		// or remove the same header view.
		emptyView = View.inflate(getActivity(), R.layout.blank_layout, null);
		mGv.setEmptyView(emptyView);
		top = View.inflate(ac, R.layout.layout_project_file_title, null);
		tempList = new ArrayList<>();
		list = new ArrayList<>();
		// The first load runs as a pull down, which clears list and starts at page 1.
		pullUpdateData(true);
	}
	
	int currPage = 1;
	/**
	 * Also serves as the fullness test in updateView: a page with fewer than 18 items is taken as
	 * the last one.
	 */
	private int pageSize = 18;
	
	private void loadingData(int currPage) {
		LoginManager.isLogin(getActivity());
		String sign = getArguments().getString("bidId");
		if (StringUtils.isEmpty(sign)) {
			T.showToast(getActivity(), "请求参数错误，无法获取数据");
		} else {
			Map<String, String> map = new HashMap<>();
			map.put("OPT", "314");
			map.put("userId", BaseApplication.getInstance().getUserId_2());
			// The id is parsed with Long.valueOf, so a non-numeric id throws NumberFormatException
			// here rather than reaching the toast branch.
			map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(sign), "b"));
			map.put("currPage", "" + currPage);
			map.put("pageSize", "" + pageSize);
			NetWorkUtil.volleyHttpGet(getActivity(), map, callBack , null);
		}
	}
	
	NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {

		@Override
		public void response(JSONObject obj) {
			// The refresh indicator is stopped before the code check, so it also ends when the
			// reply carries an error code.
			mPullRefresh.onRefreshComplete();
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
	 * Picks one of two lists from the reply by its "flag" value, appends it to list and builds a
	 * new adapter over the whole accumulated list.
	 */
	private void updateView(JSONObject obj) throws JSONException {
		if (tempList != null) {
			// The previous page is emptied first; if the reply has neither list key, tempList
			// stays empty and nothing is appended.
			tempList.clear();
		}
		
		if (obj.optBoolean("flag")) {
			if (!obj.isNull("supervisorList")) {
				tempList = JSON.parseArray(obj.optString("supervisorList"), ProjectFile.class);
			}
			mGv.removeHeaderView(top);
		} else if (!obj.isNull("userList")){
			tempList = JSON.parseArray(obj.optString("userList"), ProjectFile.class);
		}
		// Example: with pageSize 18, a page of 18 items enables BOTH directions so a pull up
		// fetches the next page, while 5 items or no list leave only pull-from-start.
		mPullRefresh.setMode(tempList == null || tempList.size() < pageSize?PullToRefreshBase.Mode.PULL_FROM_START:PullToRefreshBase.Mode.BOTH);
		if (!ListUtils.isEmpty(tempList)) {
			list.addAll(tempList);
		}
		if (!obj.optBoolean("flag") && list.size() > 0) {
			// The header is shown only in the "userList" case, and only once list has items under
			// it.
			mGv.addHeaderView(top);
		}
		adapter = new SanBidProjectFileAdapter(ac, list);
		mGv.setAdapter(adapter);
	}
	
	

	View emptyView;
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<HeaderGridView> refreshView) {
		pullUpdateData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
		pullUpdateData(false);
	}
	
	/**
	 * A pull down resets paging to page 1 and drops all loaded items; a pull up keeps them and
	 * asks for the next page, whose items updateView appends.
	 */
	private void pullUpdateData(boolean isDown){
		if (isDown) {
			if (list!=null) {
				list.clear();
			}
			currPage = 1;
		} else {
			currPage++;
		}
		loadingData(currPage);
	}
	
	View top;
}
