/*
 * Shows a paged list of investment records for the bid whose id arrives as the "expBidId" intent
 * extra. initView sets up the pull-to-refresh list and the adapter, and sends the first request
 * only when an id is present. After that, each pull changes mCurrpage and calls sendRequest again.
 * The response clears the adapter on page 1, appends the parsed records and decides whether
 * pull-up stays enabled. The nested adapter turns each record into a row.
 */
package com.dalbelix.sp2p.ui.financial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.BidRecordsInfo;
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

import org.json.JSONObject;

/**
 * 新手体验标投资记录
 * 
 */
public class ExperienceRecordsActivity extends BaseActivity {
	/** 每页加载记录数 */
	public static final int PAGE_SIZE = 18;

	/**
	 * Injected from the layout through the Bind annotation; its inner ListView hosts the adapter
	 * and the blank empty view.
	 */
	@Bind(R.id.pullLv)
	PullToRefreshListView pullLv;

	/**
	 * Starts with an empty list; every page is appended to it, and page-1 responses wipe it first.
	 */
	private ExperienceRecordAdapter mAdapter;
	/** 获取数据的标id */
	private String expBidId;
	/** 当前页 */
	private int mCurrpage = 1;

	@Override
	protected int getLayoutRes() {
		return R.layout.act_experience_record;
	}

	@Override
	protected void initView() {
		super.initView();
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.the_bid_records);

		pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Only the page number is reset here; the old rows stay on screen until the
				// response clears the adapter.
				mCurrpage = 1;
				sendRequest();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Advanced before the request is sent; the error listener steps it back if the
				// request fails.
				mCurrpage++;
				sendRequest();
			}
		});

		mAdapter = new ExperienceRecordAdapter(this, new ArrayList<BidRecordsInfo>());
		pullLv.getRefreshableView().setAdapter(mAdapter);
		pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout));

		expBidId = getIntent().getStringExtra("expBidId");
		// Without an id no request is sent, so the list stays empty and the blank layout is shown.
		if (!StringUtils.isEmpty(expBidId)) {
			sendRequest();
		}
	}

	/**
	 * The query is built from mCurrpage, PAGE_SIZE and expBidId at call time, so callers must set
	 * the page first. The response's investRecord string is parsed into BidRecordsInfo objects.
	 */
	void sendRequest() {
		Map<String, String> map = new HashMap<>();
		map.put("OPT", "343");
		map.put("currPage", "" + mCurrpage);
		map.put("pageSize", "" + PAGE_SIZE);
		map.put("expBidId", expBidId);
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				pullLv.onRefreshComplete();
				List<BidRecordsInfo> _list = JSON.parseArray(
						obj.optString("investRecord"), BidRecordsInfo.class);
				if (mCurrpage == 1) {
					mAdapter.clearAdapter();
				}
				if (_list != null) {
					mAdapter.addData(_list);
					// Only an exactly full page keeps pull-up available. For example, 18 records
					// gives BOTH, while 11 records allows pull-down only. A null list leaves the
					// mode unchanged.
					pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH
							: PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		}, new NetWorkUtil.ErrorListener() {
			@Override
			public void errorCallBack(String msg) {
				// A failed page stops the refresh, and a failed pull-up is asked for again next time.
				pullLv.onRefreshComplete();
				if (mCurrpage > 1) {
					mCurrpage--;
				}
			}
		});

	}

	/**
	 * Renders each BidRecordsInfo as a row showing the name, the formatted amount, the date and
	 * the client text.
	 */
	class ExperienceRecordAdapter extends BaseP2pAdapter<BidRecordsInfo> {
		public ExperienceRecordAdapter(Context ct, List<BidRecordsInfo> list) {
			super(ct, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when the list has no recycled view to reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_m_bid_records,
						parent, false);
			}
			BidRecordsInfo entity = list.get(position);

			TextView nameTxt = ViewHolderUtil.get(convertView, R.id.name_txt);
			TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
			TextView amountTxt = ViewHolderUtil.get(convertView, R.id.purchase_amount_txt);
			TextView clientTxt = ViewHolderUtil.get(convertView, R.id.client_txt);
			
			nameTxt.setText(entity.getName());
			amountTxt.setText(StringUtils.setAmount(entity.getAmount()));
			timeTxt.setText(TimeUtils.getTime(entity.getTime().getTime(),TimeUtils.DATE_FORMAT_DATE));
			clientTxt.setText(entity.getClient() + "购买");
			return convertView;
		}
	}
}
