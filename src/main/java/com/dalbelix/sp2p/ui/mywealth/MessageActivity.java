/*
 * Paged message inbox. pullUpdateData resets or advances currPage, and loadingData requests OPT
 * 903 for that page. updateView appends the parsed records to mList, which the adapter shares by
 * reference, then decides whether pull-up is allowed. Tapping a row opens or closes its content.
 * For an unread message the tap also sends OPT 904, and on success the message is marked read
 * locally and BusUser is posted on EventBus.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息中心：用户的消息，新的在前，分页显示；点开一条显示内容并标为已读
 */
public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * 每页条数，返回满一页时才能上拉加载下一页
	 */
	private int pageSize = 18;
	/**
	 * 1-based number of the most recently requested page.
	 */
	private int currPage = 1;
	private PullToRefreshListView pullLv;
	private List<MessageBean> mList;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_record_list);
		setupView();
		pullUpdateData(true);
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt("消息中心");

		pullLv = (PullToRefreshListView) find(R.id.pull_lv);
		// The adapter is given this same list, so changing mList and calling notifyDataSetChanged
		// is how rows refresh. The field must not be reassigned to a new list.
		mList = new ArrayList<MessageBean>();
		adapter = new MessageAdapter(context, mList);
		pullLv.setAdapter(adapter);
		pullLv.setEmptyView(View.inflate(context, R.layout.blank_layout, null));
		pullLv.getRefreshableView().setOnItemClickListener(this);
		pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
			// The list is cleared here rather than in the response, so each response can simply be
			// appended.
			mList.clear();
			currPage = 1;
		} else {
			// The page is advanced before the request, so the first pull-up after a refresh asks
			// for page 2.
			currPage++;
		}
		loadingData(currPage);
	}

	private void loadingData(int currPage) {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "903");
		map.put("userId", app.getUserId_2());
		map.put("currPage", currPage + "");
		map.put("pageSize", pageSize + "");
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// Ends the pull-to-refresh state that the gesture started, before the new rows are
				// added.
				pullLv.onRefreshComplete();
				updateView(obj);
			}
		}, null);
	}

	private void updateView(JSONObject obj) {
		JSONArray array = obj.optJSONArray("records");
		// Pull-up stays enabled only when a full page arrived. With pageSize 18, receiving 18
		// records lets the next pull-up ask for currPage+1. Receiving 17, or no records array,
		// leaves only pull-down.
		pullLv.setMode(array != null && array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH
				: PullToRefreshBase.Mode.PULL_FROM_START);
		List<MessageBean> tempList = new ArrayList<MessageBean>();
		// A missing or null records value leaves tempList empty, so nothing is appended, but the
		// adapter is still notified.
		if (!obj.isNull("records"))
			tempList = JSON.parseArray(obj.optString("records"), MessageBean.class);
		if (!ListUtils.isEmpty(tempList)) {
			mList.addAll(tempList);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 列表第一行是下拉刷新的头部，所以位置减1；点开显示内容，未读的同时标为已读
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For example, position 1 is the first message, at mList index 0.
		final MessageBean message = mList.get(position - 1);
		// Toggling is local and happens before any request, so opening a message works even if
		// marking it read fails.
		message.isExpand = !message.isExpand;
		adapter.notifyDataSetChanged();
		if (message.read)
			return;

		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "904");
		map.put("userId", app.getUserId_2());
		map.put("msgId", message.id);
		// Sent only for unread messages.
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// Set only after the server replies, on the message object captured when the row
				// was tapped.
				message.read = true;
				adapter.notifyDataSetChanged();
				// 我的财富据此重新读取未读标记
				EventBus.getDefault().post(new BusUser());
			}
		}, null);
	}

	/**
	 * 一条消息，time 为毫秒；isExpand 只是本界面的展开状态
	 */
	public static class MessageBean {
		public String id;
		public String title;
		public String content;
		public long time;
		public boolean read;
		public boolean isExpand;
	}

	/**
	 * Adapter over the shared mList. Rows are recycled through convertView, and their child views
	 * are fetched with ViewHolderUtil.
	 */
	class MessageAdapter extends BaseP2pAdapter<MessageBean> {

		public MessageAdapter(Context ct, List<MessageBean> list) {
			super(ct, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MessageBean message = list.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_message, null);
			}
			TextView titleTv = ViewHolderUtil.get(convertView, R.id.title_tv);
			TextView statusTv = ViewHolderUtil.get(convertView, R.id.status_tv);
			TextView timeTv = ViewHolderUtil.get(convertView, R.id.time_tv);
			TextView contentTv = ViewHolderUtil.get(convertView, R.id.content_tv);

			titleTv.setText(message.title);
			statusTv.setText(message.read ? "已读" : "未读");
			statusTv.setTextColor(ct.getResources().getColor(message.read ? R.color.label_miror : R.color.orange));
			timeTv.setText(TimeUtils.getTime(message.time, TimeUtils.DEFAULT_DATE_FORMAT));
			// content is rendered from HTML markup, then hidden unless the row is expanded.
			contentTv.setText(Html.fromHtml(message.content));
			contentTv.setVisibility(message.isExpand ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
