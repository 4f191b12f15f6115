/*
 * Renders a bid's investment records as rows showing the date, formatted amount, client text, a
 * 1-based rank, a source icon chosen by the record's invest type, and a shortened investor name.
 * The name is the real name's first character followed by an asterisk. When no real name is set,
 * the mobile number passed through StringUtils.parse3_4Hint is shown instead. Rows alternate
 * between white and gray backgrounds by position.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.BidRecordsInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class SanBidRecordsAdapter extends BaseP2pAdapter {
    public SanBidRecordsAdapter(Context ct, List<BidRecordsInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The adapter extends the base class without a type argument, so each element is cast, and
        // an element that is not a BidRecordsInfo throws ClassCastException.
        BidRecordsInfo bidRecordsInfo = (BidRecordsInfo) list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_san_bid_records, null);
        }
        TextView nameTxt = ViewHolderUtil.get(convertView, R.id.name_txt);
        TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.purchase_amount_txt);
        TextView clientTxt = ViewHolderUtil.get(convertView, R.id.client_txt);
        TextView positionTxt = ViewHolderUtil.get(convertView, R.id.position_txt);
        ImageView sourceImg = ViewHolderUtil.get(convertView, R.id.sourceImg);
        // Only the day is shown: the millisecond value of the record's time is formatted with the
        // yyyy-MM-dd pattern, which drops hours and minutes.
        timeTxt.setText(DateFormatUtils.format(bidRecordsInfo.getTime().getTime(), "yyyy-MM-dd"));
        amountTxt.setText(StringUtils.setAmount(bidRecordsInfo.getAmount()));
        clientTxt.setText(bidRecordsInfo.getClient());
        // The rank is 1-based, so position 0 shows "1".
        positionTxt.setText(String.valueOf(position + 1));

        // Investment source icon: 1 PC, 3 Android, 4 iOS, 5 WeChat, otherwise automatic
        switch (bidRecordsInfo.getShow_invest_type()) {
            case 1:
                sourceImg.setImageResource(R.drawable.source_pc);
                break;
            case 3:
                sourceImg.setImageResource(R.drawable.source_android);
                break;
            case 4:
                sourceImg.setImageResource(R.drawable.source_ios);
                break;
            case 5:
                sourceImg.setImageResource(R.drawable.source_wx);
                break;
            default:
                sourceImg.setImageResource(R.drawable.source_auto);
                break;
        }

        String user_real_name = bidRecordsInfo.getUser_real_name();
        String mobile = bidRecordsInfo.getUser_mobile();
        // An empty or missing real name falls back to the mobile number.
        if (StringUtils.isEmpty(user_real_name)) {
            nameTxt.setText(StringUtils.parse3_4Hint(mobile));
        } else {
            StringBuilder nameBuilder = new StringBuilder();
            // Only the first character is kept, and exactly one asterisk follows it, so a
            // three-character name and a two-character name both show as one character plus "*".
            nameBuilder.append(user_real_name.charAt(0)).append("*");
            nameTxt.setText(nameBuilder.toString());
        }
        // Even positions are white and odd ones gray, so rank 1 is white and rank 2 is gray.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ct.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(ct.getResources().getColor(R.color.layout_gray_background));
        }
        return convertView;
    }


}
