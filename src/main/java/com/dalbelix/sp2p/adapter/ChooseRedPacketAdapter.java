/*
 * Lists red packets or rate-increase coupons for a selection dialog. The given items are copied
 * into the adapter's own list, so later adds or removes on the caller's list do not reach it. One
 * selected row is tracked by index: the caller sets it with setCurrentPos, and getView checks only
 * that row's box. The selection state therefore lives in the adapter and not in the reused row
 * views.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.entites.RedPacket;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 
 * 选择红包适配器
 * 
 */
public class ChooseRedPacketAdapter extends BaseAdapter {

	private Context mContext;

	int bidAmount;

	// 0：红包 其他：加息券
	int type;

	public ChooseRedPacketAdapter(Context mContext, List<RedPacket> items,
			int bidAmount, int type) {
		this.mContext = mContext;
		this.bidAmount = bidAmount;
		this.type = type;
		if (items != null) {
			mData.addAll(items);
		}
	}

	public int getCurrentPos() {
		return mCurrentPos;
	}

	public void setCurrentPos(int currentPos) {
		this.mCurrentPos = currentPos;
	}

	/**
	 * 数据源
	 */
	private final List<RedPacket> mData = new ArrayList<RedPacket>();
	/**
	 * -1 means no row is selected, since no position equals it, and getView then leaves every box
	 * unchecked.
	 */
	private int mCurrentPos = -1;

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_dialog_item,
					null);
		}

		RedPacket packet = mData.get(position);

		TextView textTv = ViewHolderUtil.get(convertView, R.id.text);
		TextView conditioTv = ViewHolderUtil.get(convertView, R.id.condition);
		TextView useEndDateTv = ViewHolderUtil.get(convertView,
				R.id.useEndDateTv);
		CheckBox checkBox = ViewHolderUtil.get(convertView, R.id.check);
		TextView packetSourceTv = ViewHolderUtil.get(convertView,
				R.id.packetSourceTv);
		ImageView imgType = ViewHolderUtil.get(convertView, R.id.imgType);

		// Set on every call, because a recycled row view may still show an earlier row's check
		// state.
		checkBox.setChecked(position == mCurrentPos);
		// A type of 0 shows the packet amount with a currency sign. Any other value shows the rate
		// increase as a percentage coupon, with its own icon.
		if (type == 0) {
			textTv.setText("¥"
					+ StringUtils.formatDouble(mData.get(position).getAmount()));
			imgType.setImageResource(R.drawable.choose_red_packet);
		} else {
			textTv.setText("+"
					+ StringUtils.formatDouble(
							mData.get(position).getIncrease_rate()) + "%加息券");
			imgType.setImageResource(R.drawable.choose_inctrease_rate);
		}

		// The condition line shows the use_rule amount that an investment must reach before the
		// item can be used.
		conditioTv.setText("投资满"
				+ StringUtils.formatDouble(mData.get(position).getUse_rule())
				+ "元可使用");

		// The expiry is formatted from its millisecond value down to seconds, then followed by the
		// expiry suffix.
		useEndDateTv.setText(org.apache.commons.lang3.time.DateFormatUtils
				.format(mData.get(position).getLimit_time().getTime(),
						"yyyy/MM/dd HH:mm:ss")
				+ " 到期");

		packetSourceTv.setText(mData.get(position).getSource());
		return convertView;
	}
}
