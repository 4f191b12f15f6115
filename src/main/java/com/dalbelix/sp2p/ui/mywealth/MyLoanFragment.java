/*
 * Paged list of the user's loan repayment bills, loaded the same way as the investment list.
 * pullUpdateData resets or advances currPage, and loadingData requests OPT 909. updateView appends
 * parsed LoanBill records to the shared billList and allows pull-up only after a full page. A tap
 * opens LoanBillDetailsActivity with the bill and bid ids. Each BusRepay event, received on the
 * main thread, reloads the list from page 1.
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
import com.dalbelix.sp2p.bus.BusRepay;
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
 * 我的借款：借款的还款账单，分页显示；点开一条进入借款详情，还款后重新加载
 */
public class MyLoanFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private View view;
	private PullToRefreshListView mListView;
	private List<LoanBill> billList;
	private LoanBillAdapter adapter;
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
		pullUpdateData(true);
		return view;
	}

	@Override
	protected boolean enableEventBus() {
		// Opts this fragment in to EventBus delivery, which onEventMainThread below relies on.
		return true;
	}

	/**
	 * 借款详情里还款成功后从第一页重新加载
	 */
	public void onEventMainThread(BusRepay busRepay) {
		// Reloading from page 1 clears billList first, so bills just repaid show their new status
		// instead of a stale copy.
		pullUpdateData(true);
	}

	private void setupView() {
		mListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView, view);
		// updateView changes this list in place, and the adapter holds the same reference.
		billList = new ArrayList<LoanBill>();
		adapter = new LoanBillAdapter(getActivity(), billList);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(View.inflate(getActivity(), R.layout.blank_layout, null));
		mListView.getRefreshableView().setOnItemClickListener(this);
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
			currPage = 1;
		} else {
			// For example, with pages 1 and 2 loaded, a pull-up requests page 3.
			currPage++;
		}
		loadingData(currPage);
	}

	private void loadingData(int currPage) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "909");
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
		// For example, 18 records at pageSize 18 allow pull-up, while 5 records mean the last page
		// was reached.
		mListView.setMode(array != null && array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH
				: PullToRefreshBase.Mode.PULL_FROM_START);
		List<LoanBill> tempList = new ArrayList<LoanBill>();
		// A null or absent records value leaves tempList empty, but the adapter is still notified.
		if (!obj.isNull("records"))
			tempList = JSON.parseArray(obj.optString("records"), LoanBill.class);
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
		LoanBill bill = billList.get(position - 1);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("billIdSign", bill.billIdSign);
		map.put("bidId", bill.bidId);
		UiManager.switcher(ac, map, LoanBillDetailsActivity.class);
	}

	/**
	 * 一期还款账单：repaymentTime 为毫秒，status 0 或 1 为未还
	 */
	public static class LoanBill {
		/**
		 * fastjson fills these public fields by matching JSON keys to field names, so renaming a
		 * field stops it from being parsed.
		 */
		public String billIdSign;
		public String bidId;
		public String billNo;
		/**
		 * Installment number, shown after 第 in the row title.
		 */
		public int period;
		public double repaymentCorpus;
		public double repaymentInterest;
		public long repaymentTime;
		public int status;
	}

	class LoanBillAdapter extends BaseP2pAdapter<LoanBill> {

		public LoanBillAdapter(Context ct, List<LoanBill> list) {
			super(ct, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LoanBill bill = list.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_my_wealth_record, null);
			}
			TextView titleTv = ViewHolderUtil.get(convertView, R.id.title_tv);
			TextView amountTv = ViewHolderUtil.get(convertView, R.id.amount_tv);
			TextView timeTv = ViewHolderUtil.get(convertView, R.id.time_tv);
			TextView descTv = ViewHolderUtil.get(convertView, R.id.desc_tv);

			// For example, billNo "B01" with period 3 shows "账单编号:B01  第3期".
			titleTv.setText("账单编号:" + bill.billNo + "  第" + bill.period + "期");
			// The amount is principal plus interest. For example, 1000.0 and 12.5 are passed to
			// setAmount as 1012.5.
			amountTv.setText(StringUtils.setAmount(bill.repaymentCorpus + bill.repaymentInterest) + "元");
			timeTv.setText("到期时间:" + TimeUtils.getTime(bill.repaymentTime));
			// Any status other than 0 or 1, such as 2, shows as repaid.
			descTv.setText(bill.status == 0 || bill.status == 1 ? "未还" : "已还");
			return convertView;
		}
	}
}
