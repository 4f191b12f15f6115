/*
 * Renders announcement rows with title, HTML-rendered content and display date, and makes each
 * whole row open a details screen for that announcement.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.NoticeInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.NoticeDetailsActivity;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 公告列表adapter
 */
public class NoticeAdapter extends BaseP2pAdapter {

	public NoticeAdapter(Context ct, List<NoticeInfo> list) {
		super(ct, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final NoticeInfo info = (NoticeInfo) list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.v_notice_item, null);
		}
		ImageView view = ViewHolderUtil.get(convertView, R.id.img);
		TextView titleTv = ViewHolderUtil.get(convertView, R.id.title_tv);
		TextView content_tv = ViewHolderUtil.get(convertView, R.id.content_tv);
		TextView time_tv = ViewHolderUtil.get(convertView, R.id.time_tv);

		titleTv.setText(info.getTitle());
		// Content is parsed with Html.fromHtml, so markup in it is shown as formatted text rather
		// than raw tags.
		content_tv.setText(Html.fromHtml(info.getContent()));
		// show_time must be non-null.
		time_tv.setText(DateFormatUtils.format(info.getShow_time().getTime(), "yyyy/MM/dd"));

		// The listener is replaced on each bind, so the captured info belongs to the row shown. A
		// tap passes the record's sign under the key "sign" to NoticeDetailsActivity through
		// UiManager.switcher.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("sign", info.getSign());
				UiManager.switcher(ct, map, NoticeDetailsActivity.class);
			}
		});
		return convertView;
	}
}
