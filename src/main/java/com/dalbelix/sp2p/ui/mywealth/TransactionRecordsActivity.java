/*
 * Shows the user's fund movements in a paged pull-to-refresh list. onCreate builds the list and
 * loads page one. Pulling down clears mList and reloads page one, and pulling up requests the next
 * page. Each response is appended to mList, which the adapter reads directly, and the size of the
 * response decides whether pulling up stays enabled.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.manager.LoginManager;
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
 * 交易记录：资金记录（时间、类型、金额、余额），分页显示
 */
public class TransactionRecordsActivity extends BaseActivity {
	/**
	 * 每页条数，返回满一页时才能上拉加载下一页
	 */
	private int pageSize = 18;
	/**
	 * Holds the page last requested; pull-up raises it before the request is sent.
	 */
	private int currPage = 1;
	private PullToRefreshListView pullLv;
	private List<RecordBean> mList;
	private RecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_record_list);
		setupView();
		pullUpdateData(true);
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
		titleManager.setTitleTxt("交易记录");

		pullLv = (PullToRefreshListView) find(R.id.pull_lv);
		mList = new ArrayList<RecordBean>();
		adapter = new RecordAdapter(context, mList);
		pullLv.setAdapter(adapter);
		pullLv.setEmptyView(View.inflate(context, R.layout.blank_layout, null));
		pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
			// The list is cleared before the request is sent, but it only redraws when the
			// response arrives.
			mList.clear();
			currPage = 1;
		} else {
			currPage++;
		}
		loadingData(currPage);
	}

	private void loadingData(int currPage) {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		// OPT 905 selects the fund-record query; unlike the recharge screen, no type is sent.
		map.put("OPT", "905");
		map.put("userId", app.getUserId_2());
		map.put("currPage", currPage + "");
		map.put("pageSize", pageSize + "");
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// Stops the refresh indicator before the response is processed.
				pullLv.onRefreshComplete();
				updateView(obj);
			}
		}, null);
	}

	private void updateView(JSONObject obj) {
		JSONArray array = obj.optJSONArray("records");
		// For example, 18 records enable pull-up for another page, while 5 records allow only
		// pull-down.
		pullLv.setMode(array != null && array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH
				: PullToRefreshBase.Mode.PULL_FROM_START);
		List<RecordBean> tempList = new ArrayList<RecordBean>();
		// A missing or JSON-null records key keeps tempList empty; otherwise fastjson maps each
		// element onto RecordBean by field name.
		if (!obj.isNull("records"))
			tempList = JSON.parseArray(obj.optString("records"), RecordBean.class);
		// Also covers a null result from parseArray.
		if (!ListUtils.isEmpty(tempList)) {
			mList.addAll(tempList);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 一条资金记录：time 为毫秒，amount 收入为正、支出为负，balance 为交易后的可用余额
	 */
	public static class RecordBean {
		public long time;
		public String type;
		public double amount;
		public double balance;
	}

	class RecordAdapter extends BaseP2pAdapter<RecordBean> {

		public RecordAdapter(Context ct, List<RecordBean> list) {
			super(ct, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordBean record = list.get(position);
			// Reused rows skip inflation, and their child views are then found through
			// ViewHolderUtil's per-row cache.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_my_wealth_record, null);
			}
			TextView titleTv = ViewHolderUtil.get(convertView, R.id.title_tv);
			TextView amountTv = ViewHolderUtil.get(convertView, R.id.amount_tv);
			TextView timeTv = ViewHolderUtil.get(convertView, R.id.time_tv);
			TextView descTv = ViewHolderUtil.get(convertView, R.id.desc_tv);

			titleTv.setText(record.type);
			// Only positive amounts get an explicit "+"; negatives already carry "-" from the
			// formatter and zero has no sign. For example, 50 gives "+50.00", -20 gives "-20.00"
			// and 0 gives "0.00".
			amountTv.setText((record.amount > 0 ? "+" : "") + StringUtils.setAmount(record.amount));
			timeTv.setText(TimeUtils.getTime(record.time, TimeUtils.DEFAULT_DATE_FORMAT));
			// For example, a balance of 1000 shows as "余额:1,000.00".
			descTv.setText("余额:" + StringUtils.setAmount(record.balance));
			return convertView;
		}
	}
}
