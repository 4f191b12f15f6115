/*
 * Binds each repayment-plan entry to a list row showing the period as "current/total", the
 * formatted principal-plus-interest amount, the repayment time and a status text. The
 * constructor's isTransfer flag decides which of two status fields the row shows, and rows
 * alternate between white and gray backgrounds.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.PaymentPlayInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class PaymentPlanRrecordsAdapter extends BaseP2pAdapter {
    /**
     * Fixed at construction: true shows getStatusStr() in the state column, false shows
     * getStatus().
     */
    boolean isTransfer;

    public PaymentPlanRrecordsAdapter(Context ct, List<PaymentPlayInfo> paymentPlanInfos, boolean isTransfer) {
        super(ct, paymentPlanInfos);
        this.isTransfer = isTransfer;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The adapter extends the base class without a type argument, so each element is cast, and
        // an element that is not a PaymentPlayInfo throws ClassCastException here.
        PaymentPlayInfo paymentPlanInfo = (PaymentPlayInfo) list.get(position);
        // A recycled row is reused as is, so every text and the background below are set on each
        // call, or the row would keep the previous entry's values.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_payment_plan_info, null);
        }
        TextView numberTxt = ViewHolderUtil.get(convertView, R.id.number_txt);
        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
        TextView timetxt = ViewHolderUtil.get(convertView, R.id.time_txt);
        TextView statetxt = ViewHolderUtil.get(convertView, R.id.state_txt);
        numberTxt.setText(paymentPlanInfo.getPeriod() + "/" + paymentPlanInfo.getTotalPeriod());

        amountTxt.setText(StringUtils.setAmount(paymentPlanInfo.getPrincipalInterest()));
        timetxt.setText(TimeUtils.getTime(paymentPlanInfo.getRepaymentTime()));
        if (isTransfer){
            statetxt.setText(paymentPlanInfo.getStatusStr());
        } else{
            statetxt.setText(paymentPlanInfo.getStatus());
        }

        // Even positions are white and odd ones gray, so positions 0, 1 and 2 give white, gray,
        // white.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ct.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(ct.getResources().getColor(R.color.layout_gray_background));
        }
        return convertView;
    }


}
