/*
 * Lists official notices page by page, 18 per request, with OPT 804. Pulling down empties the
 * adapter and reloads page 1; pulling up asks for the next page. Each answer with code 1 is
 * appended to mList, which the adapter shows. Every answer ends the refresh animation first.
 */
package com.dalbelix.sp2p.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.NoticeAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.NoticeInfo;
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

public class NoticeActivity extends BaseActivity {

	@Bind(R.id.pull_lv)
	PullToRefreshListView pullLv;
	private NoticeAdapter adapter;
	private List<NoticeInfo> mList;
	private List<NoticeInfo> tempList;
	/**
	 * Page counter sent with each request; it grows on pull-up and resets to 1 on pull-down.
	 */
	private int currPage = 1;
	private int pageSize = 18;

	@Override
	protected int getLayoutRes() {
		return R.layout.view_record_list;
	}

	@Override
	protected void initView() {
		super.initView();
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt("官方公告");
		this.getListView(pullLv);
		mList = new ArrayList<NoticeInfo>();
		tempList = new ArrayList<NoticeInfo>();
		adapter = new NoticeAdapter(context, mList);

		pullLv.setAdapter(adapter);

		View emptyView = View.inflate(this, R.layout.blank_layout, null);
		pullLv.setEmptyView(emptyView);

		pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mList != null) {
					adapter.clearAdapter();
					currPage = 1;
					loadingData(currPage);
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				currPage++;
				loadingData(currPage);
			}
		});
		loadingData(currPage);

	}

	private void loadingData(final int currPage) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "804");
		// The parameter shadows the field, so the page sent is the one passed in.
		map.put("currPage", currPage + "");
		map.put("pageSize", pageSize + "");

		NetWorkUtil.volleyHttpGet(this, map, callBack, null);
	}

	NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
		@Override
		public void response(JSONObject obj) {
			// Called before the code check, so a failed page still ends the pull animation.
			pullLv.onRefreshComplete();
			if (obj.optInt("code") == 1)
				try {
					updateView(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}

		}
	};

	private void updateView(JSONObject obj) throws JSONException {

		JSONArray array = obj.optJSONArray("informations");
		// A full page suggests more may follow, so pull-up is enabled: 18 items give BOTH, while 5
		// items or a missing array give PULL_FROM_START only.
		pullLv.setMode(array != null && array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
		// An explicit JSON null is turned into a null list instead of being parsed.
		if (!obj.isNull("informations"))
			tempList = JSON.parseArray(obj.optString("informations"), NoticeInfo.class);
		else
			tempList = null;

		if (!ListUtils.isEmpty(tempList)) {
			mList.addAll(tempList);
		}

		adapter.notifyDataSetChanged();

	}

	/**
	 * Styles the inner ListView with a 1 pixel divider in the more_cut_line colour, a black cache
	 * colour hint and the item selector.
	 */
	public ListView getListView(PullToRefreshListView pv) {
		ListView mlv = pv.getRefreshableView();
		mlv.setDivider(new ColorDrawable(getResources().getColor(R.color.more_cut_line)));
		mlv.setDividerHeight(1);
		mlv.setCacheColorHint(Color.BLACK);
		mlv.setSelector(R.drawable.selector_lv_item);
		return mlv;
	}

}
