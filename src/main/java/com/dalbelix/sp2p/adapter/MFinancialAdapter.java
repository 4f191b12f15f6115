/*
 * Renders financial plan cards with title, minimum rate, period in months, join count and funding
 * progress, plus a status badge. The badge is derived from the plan's start time, show_status,
 * progress and lock time. It is chosen fresh on each bind by comparing those fields with the
 * current clock, so a list redrawn later can move a plan from pre-sale to open to sold out without
 * new data.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.MPlanEntity;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TextStyle;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class MFinancialAdapter extends BaseP2pAdapter {
	/**
	 * A single styled-text builder shared by all rows, coloured orange at size 15.
	 */
	TextStyle tsRed;
	int flag;

	public MFinancialAdapter(Activity ct, List<MPlanEntity> list, int flag) {
		super(ct, list);
		tsRed = new TextStyle(ct.getResources().getColor(R.color.orange), 15);
		this.flag = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		MPlanEntity financialInfo = (MPlanEntity) list.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_finacial, null);
		}
		TextView titleTxt = ViewHolderUtil.get(convertView, R.id.title_txt);
		TextView aprTxt = ViewHolderUtil.get(convertView, R.id.apr_txt);
		TextView periodTxt = ViewHolderUtil.get(convertView, R.id.period_txt);
		TextView view = ViewHolderUtil.get(convertView, R.id.available_balance_txt);
		ProgressBar purchaseProgress = ViewHolderUtil.get(convertView, R.id.purchase_progress);
		Button button = ViewHolderUtil.get(convertView, R.id.buy);
		TextView progressTv = ViewHolderUtil.get(convertView, R.id.progressTv);
		TextView stateTv = ViewHolderUtil.get(convertView, R.id.stateTv);
		TextView invest_person_txt = ViewHolderUtil.get(convertView, R.id.invest_person_txt);
		View flow = ViewHolderUtil.get(convertView, R.id.flow);
		TextView bidTypeTv = ViewHolderUtil.get(convertView, R.id.bidTypeTv);
		// The bid type label is hidden on every row of this list.
		bidTypeTv.setVisibility(View.GONE);

		titleTxt.setText(financialInfo.getTitle());
		// Because tsRed is shared across rows, it is cleared before this row's rate text is built.
		tsRed.clear();
		invest_person_txt.setText(financialInfo.getJoin_count() + "人");
		// The rate uses the pattern #0.0, so 8 shows as 8.0. The percent string is then appended
		// through the same style.
		aprTxt.setText(tsRed.span(StringUtils.getSpecificFormat("#0.0", financialInfo.getMin_apr()))
				.spanColorAndSize(ct.getString(R.string.percent)).getText());
		periodTxt.setText(financialInfo.getPeriod() + "个月");
		// The bar takes the schedule truncated to an int, while the label keeps the decimal; for
		// example, 99.6 fills the bar to 99.
		purchaseProgress.setProgress((int) financialInfo.getLoan_schedule());
		progressTv.setText(StringUtils.formatDouble(financialInfo.getLoan_schedule()) + "%");

		boolean isPreRelease = false;
		// 是否在预售时间
		if (financialInfo.getTime().getTime() > System.currentTimeMillis())
			isPreRelease = true;
		else
			isPreRelease = false;

		if (isPreRelease) {// 预售状态
			stateTv.setText(DateFormatUtils.format(financialInfo.getTime().getTime(), "HH:mm") + "预售");
			stateTv.setBackgroundResource(R.drawable.state_bg_red);
			flow.setVisibility(View.VISIBLE);
		} else {
			// The branches are tested in order. Status -1 with progress under 100 before the lock
			// time is open. Status 0 is locked, and status 1 is ended. Any other status that is
			// full or past its lock time is sold out, and everything else is ended. For example,
			// status -1 at 100% progress fails the first test and lands on sold out. lock_time
			// must be non-null on this path.
			if (financialInfo.getShow_status() == -1 && financialInfo.getLoan_schedule() < 100
					&& System.currentTimeMillis() < financialInfo.getLock_time().getTime()) {
				stateTv.setText("立即加入");
				stateTv.setBackgroundResource(R.drawable.state_bg_red);
				flow.setVisibility(View.GONE);
			} else if (financialInfo.getShow_status() == 0) {
				stateTv.setText("锁定期");
				stateTv.setBackgroundResource(R.drawable.state_bg_gray);
				flow.setVisibility(View.GONE);
			} else if (financialInfo.getShow_status() == 1) {// 结束投标
				stateTv.setText("已结束");
				stateTv.setBackgroundResource(R.drawable.state_bg_gray);
				flow.setVisibility(View.GONE);
			} else if (financialInfo.getLoan_schedule() >= 100
					|| financialInfo.getLock_time().getTime() < System.currentTimeMillis()) {
				stateTv.setText("已售罄");
				stateTv.setBackgroundResource(R.drawable.state_bg_gray);
				flow.setVisibility(View.GONE);
			} else {// 结束投标
				stateTv.setText("已结束");
				stateTv.setBackgroundResource(R.drawable.state_bg_gray);
				flow.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
