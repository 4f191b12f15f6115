/*
 * Renders one row per invested plan record, in either a holding style or an exited style chosen
 * once by the constructor flag for the whole list. In holding mode a row may show an early-quit
 * control. Tapping it opens a confirmation dialog, and confirming sends a GET request whose reply
 * goes to the shared callBack field. A reply with code 1 shows its message and posts a BusQuit
 * event on the default EventBus, so subscribers elsewhere can react to the exit.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.bus.BusQuit;
import com.dalbelix.sp2p.entites.WaitPlanBidEntity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.ShoveDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONObject;

/**
 * 投资账单adapter
 */
public class MBidInvestBillAdapter extends BaseP2pAdapter {
	/**
	 * Fixed for the adapter's lifetime. True shows remaining days, rate, divider and the quit
	 * control; false shows the exit time and hides them.
	 */
	boolean isHolding;

	public MBidInvestBillAdapter(Context ct, List<WaitPlanBidEntity> list, boolean isHolding) {
		super(ct, list);
		this.isHolding = isHolding;
	}

	// 退出理财回调
	NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {

		@Override
		public void response(JSONObject data) {
			// Only code 1 is acted on; any other code gives no toast and posts no event.
			if (data.optInt("code") == 1) {
				T.showShort(ct, data.optString("msg"));
				EventBus.getDefault().post(new BusQuit());
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final WaitPlanBidEntity bidRecordsInfo = (WaitPlanBidEntity) list.get(position);
		// Rows are recycled, so every view whose state differs between the two branches below is
		// set in both. Skipping one would leave the previous row's value showing.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_m_bid_invest_bill, null);
		}
		TextView project_nameTv = ViewHolderUtil.get(convertView, R.id.project_nameTv);
		TextView quit_tv = ViewHolderUtil.get(convertView, R.id.quit_tv);
		TextView amountTv = ViewHolderUtil.get(convertView, R.id.amountTv);
		TextView send_amountTv = ViewHolderUtil.get(convertView, R.id.send_amountTv);
		TextView aprTv = ViewHolderUtil.get(convertView, R.id.aprTv);
		TextView day_diffTv = ViewHolderUtil.get(convertView, R.id.day_diffTv);
		TextView stateTv = ViewHolderUtil.get(convertView, R.id.stateTv);

		View line = ViewHolderUtil.get(convertView, R.id.line);

		project_nameTv.setText(bidRecordsInfo.getProject_name());
		amountTv.setText(StringUtils.formatDouble(bidRecordsInfo.getAmount()));
		send_amountTv.setText(StringUtils.formatDouble(bidRecordsInfo.getSend_amount()));
		aprTv.setText("年化利率:" + StringUtils.formatDouble(bidRecordsInfo.getApr()) + "%");

		if (isHolding) {
			stateTv.setText("持有中");
			stateTv.setTextColor(ct.getResources().getColor(R.color.orange));
			day_diffTv.setText("剩余天数:" + bidRecordsInfo.getDay_diff() + "天");

			// The quit control appears only when show_status is 1 and show_product_id is anything
			// but 1. For example, status 1 with product id 2 shows it, while status 1 with product
			// id 1 hides it.
			if (bidRecordsInfo.getShow_status() == 1 && bidRecordsInfo.getShow_product_id() != 1)
				quit_tv.setVisibility(View.VISIBLE);
			else
				quit_tv.setVisibility(View.GONE);

			aprTv.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);

		} else {
			stateTv.setText("已退出");
			stateTv.setTextColor(ct.getResources().getColor(R.color.label_miror));
			// expire_time must be non-null here, since getTime is called on it unconditionally.
			day_diffTv.setText("退出时间:"
					+ DateFormatUtils.format(bidRecordsInfo.getExpire_time().getTime(), "yyyy-MM-dd HH:mm:ss"));
			quit_tv.setVisibility(View.GONE);

			aprTv.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind, so the captured bidRecordsInfo always matches
		// the row currently shown.
		quit_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				View view = View.inflate(ct, R.layout.dialog_quit_confirm, null);
				Dialog dialog = ShoveDialog.getQuitViewDialog(ct, view, "提前退出提示", bidRecordsInfo.getProject_name(),
						bidRecordsInfo.getService_rate(), bidRecordsInfo.getRed_pack_all(),
						bidRecordsInfo.getAdd_amount(), bidRecordsInfo.getBreak_amount(), new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The request carries operation code 629, the current user id and
								// the record's sign under the key investIdSign.
								Map<String, String> map = new HashMap<String, String>();
								map.put("OPT", "629");
								map.put("userId", BaseApplication.getInstance().getUserId_2());
								map.put("investIdSign", bidRecordsInfo.getSign());
								NetWorkUtil.volleyHttpGet(ct, map, callBack, null);
							}
						});
				dialog.show();
			}
		});

		return convertView;
	}
}
