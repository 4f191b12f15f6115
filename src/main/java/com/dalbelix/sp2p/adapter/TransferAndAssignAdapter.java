/*
 * Binds each debt-transfer entity to a row showing the title, transferred period count, debt
 * amount, transfer price, a transaction-time line and the status text. A protocol link is enabled
 * only when status equals 2. Tapping it opens WebView2Activity through UiManager with a title and
 * a debt id that EncryptUtil signs from the entity's debt sign.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.AccountTransferEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferAndAssignAdapter extends BaseP2pAdapter<AccountTransferEntity> {

	public TransferAndAssignAdapter(Context ct, List<AccountTransferEntity> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final AccountTransferEntity entity = list.get(position);

		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_transfer_assign_bill,
					null);

		TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
		TextView tvTransferCount = ViewHolderUtil.get(convertView,
				R.id.tvTransferCount);
		TextView tvTransferSum = ViewHolderUtil.get(convertView,
				R.id.tvTransferSum);
		TextView tvTransferPrice = ViewHolderUtil.get(convertView,
				R.id.tvTransferPrice);
		TextView tvSuccTime = ViewHolderUtil.get(convertView, R.id.tvSuccTime);
		TextView tvStatus = ViewHolderUtil.get(convertView, R.id.tvStatus);
		TextView tvProtocol = ViewHolderUtil.get(convertView, R.id.tvProtocol);

		tvTitle.setText(entity.title);
		tvTransferCount.setText(String.valueOf(entity.transfer_period));
		tvTransferSum.setText(entity.debt_amount);
		tvTransferPrice.setText(entity.transfer_price);
		// A transaction_time of zero is treated as unset, so the row shows the blank string
		// resource instead of a formatted time.
		if (entity.transaction_time == 0)
			tvSuccTime.setText(ct.getResources().getString(R.string.blank));
		else
			tvSuccTime.setText("成交时间:" + TimeUtils.getTime(entity.transaction_time, TimeUtils.DEFAULT_DATE_FORMAT));
		tvStatus.setText(entity.statusStr);
		// The enabled state is set on every bind, so a recycled row that last showed a status-2
		// entity does not stay enabled for another status.
		tvProtocol.setEnabled(entity.status == 2);
		tvProtocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> map = new HashMap<>();
				map.put("title", ct.getResources().getString(R.string.transfer_protocol));
				// The debt sign is converted with Long.valueOf and signed by EncryptUtil under the
				// "debt" tag. The result goes to the page as debtId, together with the localized
				// protocol title.
				map.put("debtId", EncryptUtil.addSign(Long.valueOf(entity.getDebtSign()), "debt"));
				UiManager.switcher(ct, map, WebView2Activity.class);
			}
		});
		return convertView;
	}
}
