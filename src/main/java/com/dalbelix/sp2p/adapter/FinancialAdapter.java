/*
 * Builds the home-page row for each bid, showing its title, rate, period, remaining amount,
 * progress and a state label. The state label comes from two checks in order. A pre-release time
 * still in the future takes precedence over the numeric status, and only otherwise does the status
 * choose the label and the background. The single TextStyle in tsRed is shared by all rows and is
 * cleared before each row's rate is built.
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
import com.dalbelix.sp2p.entites.FinancialInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TextStyle;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 
 * 首页标信息列表适配器
 * 
 */
public class FinancialAdapter extends BaseP2pAdapter {
	int flag = 0;

	public FinancialAdapter(Activity ct, List<FinancialInfo> list,
			int flag) {
		super(ct, list);
		// Built once per adapter with the orange colour and the value 15, then reused by every
		// getView call.
		tsRed = new TextStyle(ct.getResources().getColor(R.color.orange), 15);
		this.flag = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final FinancialInfo financialInfo = (FinancialInfo) list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_finacial, null);
		}
		TextView titleTxt = ViewHolderUtil.get(convertView, R.id.title_txt);
		TextView aprTxt = ViewHolderUtil.get(convertView, R.id.apr_txt);
		TextView periodTxt = ViewHolderUtil.get(convertView, R.id.period_txt);
		TextView availableBalanceTxt = ViewHolderUtil.get(convertView,
				R.id.available_balance_txt);
		ProgressBar purchaseProgress = ViewHolderUtil.get(convertView,
				R.id.purchase_progress);
		Button button = ViewHolderUtil.get(convertView, R.id.buy);
		TextView progressTv = ViewHolderUtil.get(convertView, R.id.progressTv);
		TextView stateTv = ViewHolderUtil.get(convertView, R.id.stateTv);
		TextView invest_person_txt = ViewHolderUtil.get(convertView,
				R.id.invest_person_txt);
		View flow = ViewHolderUtil.get(convertView, R.id.flow);
		TextView bidTypeTv = ViewHolderUtil.get(convertView, R.id.bidTypeTv);
		// Only names longer than two characters are cut to their first two characters. Shorter or
		// empty names are shown as they are.
		if (!StringUtils.isEmpty(financialInfo.getProduct_name())
				&& financialInfo.getProduct_name().length() > 2) {
			bidTypeTv.setText(financialInfo.getProduct_name().substring(0, 2));
		} else {
			bidTypeTv.setText(financialInfo.getProduct_name());
		}
		titleTxt.setText(financialInfo.getTitle());
		invest_person_txt.setText(financialInfo.getJoin_count() + "人");
		tsRed.clear();
		// The rate uses the pattern #0.0, giving one decimal place, so an apr of 12 appears as
		// 12.0, followed by the percent string.
		aprTxt.setText(tsRed
				.span(StringUtils.getSpecificFormat("#0.0",
						financialInfo.getApr()))
				.spanColorAndSize(ct.getString(R.string.percent)).getText());
		periodTxt.setText(financialInfo.getPeriod()
				+ financialInfo.getPeriodUnit());
		// The remaining amount is the total minus the invested amount. For example, 100000 with
		// 35000 invested shows 65000, formatted by setAmount.
		availableBalanceTxt.setText(StringUtils.setAmount(financialInfo
				.getAmount() - financialInfo.getHasInvestedAmount()));
		// The cast drops the fraction, so a schedule of 99.6 fills the bar to 99 while the text
		// beside it shows formatDouble of the full value.
		purchaseProgress.setProgress((int) financialInfo.getLoanSchedule());
		progressTv
				.setText(StringUtils.formatDouble(financialInfo
						.getLoanSchedule()) + "%");
		// Stays false when there is no pre-release time or when that time has already passed, so
		// such bids fall through to the status checks.
		boolean isPreRelease = false;
		if (financialInfo.getPreRelease() != null) {
			if (financialInfo.getPreRelease().getTime() > System
					.currentTimeMillis()) {
				isPreRelease = true;
			} else {
				isPreRelease = false;
			}
		}
		// A future pre-release shows its hour and minute with the presale label. It is the only
		// case that makes the flow view visible, and every other branch hides it again for
		// recycled rows.
		if (isPreRelease) {
			stateTv.setText(DateFormatUtils.format(financialInfo
					.getPreRelease().getTime(), "HH:mm")
					+ "预售");
			stateTv.setBackgroundResource(R.drawable.state_bg_red);
			flow.setVisibility(View.VISIBLE);
		} else {
			if (financialInfo.getStatus() == 1) {// 招标中
				stateTv.setText("立即加入");
				stateTv.setBackgroundResource(R.drawable.state_bg_red);
				flow.setVisibility(View.GONE);
			} else if (financialInfo.getStatus() == 2
					|| financialInfo.getStatus() == 3) {// 满标 收益中
				stateTv.setText("已售罄");
				stateTv.setBackgroundResource(R.drawable.state_bg_gray);
				flow.setVisibility(View.GONE);
			} else if (financialInfo.getStatus() == 4) {// 还款中
				stateTv.setText("还款中");
				stateTv.setBackgroundResource(R.drawable.state_bg_gray);
				flow.setVisibility(View.GONE);
			} else {
				// Any status other than 1 to 4, including 0 or negative values, gets the repaid
				// label.
				stateTv.setText("已还款");
				stateTv.setBackgroundResource(R.drawable.state_bg_gray);
				flow.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	TextStyle tsRed;
}
