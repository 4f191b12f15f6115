/*
 * Builds the app's home screen and fills it from one home-data request. sendRequest fetches the
 * page with OPT "511", and its callback parses a HomeBaseEntity. It then drives two image
 * carousels from the same banner list, starts a rotating announcement line through mhandler, sets
 * the totals and the newcomer card, and binds three list adapters. Pull-down refresh and the
 * BusBid and BusTransfer events all rerun sendRequest. Row taps and the shortcut buttons read the
 * last parsed entity, so they depend on a response having arrived first.
 */
package com.dalbelix.sp2p.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.bus.BusFinanceSelectd;
import com.dalbelix.sp2p.bus.BusTransfer;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.HomeBaseEntity;
import com.dalbelix.sp2p.entites.HomeBidTransferEntity;
import com.dalbelix.sp2p.entites.MPlanEntity;
import com.dalbelix.sp2p.entites.NewsAds;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.BidInfoActivity;
import com.dalbelix.sp2p.ui.financial.ExperienceDetailActivity;
import com.dalbelix.sp2p.ui.financial.MBidInfoActivity;
import com.dalbelix.sp2p.ui.financial.TransferInfoActivity;
import com.dalbelix.sp2p.ui.mywealth.MessageActivity;
import com.dalbelix.sp2p.ui.mywealth.MyWelfareActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.ScreenUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TextStyle;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.AutoTextView;
import com.dalbelix.sp2p.widget.ListViewForScrollView;
import com.dalbelix.sp2p.widget.loopindicator.AutoLoopViewPager;
import com.dalbelix.sp2p.widget.loopindicator.CirclePageIndicator;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshScrollView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONObject;

/**
 * Home tab fragment; it listens for list row taps, pull-to-refresh gestures and button clicks
 * itself, so every listener set in initView points back here.
 */
public class IndexFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
	private View layout;
	private PullToRefreshScrollView pullSv;
	private AutoLoopViewPager autoLoop;
	private CirclePageIndicator indy;
	private ListViewForScrollView bidLv;
	private ListViewForScrollView transferLv;
	private ListViewForScrollView hotLv;

	private ImageAdapter imageAdapter;
	Banner banner;
	AutoTextView announcement_tv;
	RelativeLayout newsRly;
	TextView investTotalTv;
	TextView registerNumberTv;
	TextView experienceProgressTv;
	private View lyExperience;
	DonutProgress experience_progress;
	/**
	 * Banner entries from the latest response, in display order; the banner click handler reads
	 * them with a one-position offset.
	 */
	List<NewsAds> bannerList;
	ArrayList<NewsAds> announcementList;
	HomeBaseEntity entity;
	List<String> images;

	/**
	 * Index of the next announcement mhandler will show; it wraps to 0 when it reaches the list
	 * size.
	 */
	private int count = 0;
	private static final int MSG_LOOP_SHOW = 0x001;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// layout must be assigned before initView, because every find call in initView searches
		// inside it.
		layout = inflater.inflate(R.layout.ly_home, container, false);
		initView();
		return layout;
	}

	public void initView() {
		pullSv = (PullToRefreshScrollView) find(R.id.pullSv, layout);
		pullSv.setOnRefreshListener(this);
		// The page body is inflated into the pull-to-refresh scroll view here, so all the lookups
		// that follow only work after this line.
		View.inflate(ac, R.layout.ly_home_content, pullSv.getRefreshableView());

		autoLoop = (AutoLoopViewPager) find(R.id.autoLoop, layout);
		indy = (CirclePageIndicator) find(R.id.indy, layout);
		bidLv = (ListViewForScrollView) find(R.id.bidLv, layout);
		transferLv = (ListViewForScrollView) find(R.id.transferLv, layout);
		hotLv = (ListViewForScrollView) find(R.id.hotLv, layout);
		investTotalTv = (TextView) find(R.id.investTotalTv, layout);
		registerNumberTv = (TextView) find(R.id.registerNumberTv, layout);
		experienceProgressTv = (TextView) find(R.id.experienceProgressTv, layout);
		experience_progress = (DonutProgress) find(R.id.experience_progress, layout);

		bidLv.setOnItemClickListener(this);
		transferLv.setOnItemClickListener(this);
		hotLv.setOnItemClickListener(this);

		find(R.id.m_plan, layout).setOnClickListener(this);//月月盈理财入口
		find(R.id.m_plan_layout, layout).setOnClickListener(this);//月月盈理财入口
		find(R.id.san_layout, layout).setOnClickListener(this);//散标入口
		find(R.id.transfer_layout, layout).setOnClickListener(this);//债权入口
		find(R.id.message_center, layout).setOnClickListener(this);//消息
		find(R.id.store, layout).setOnClickListener(this);//商城
		find(R.id.my_redpacket, layout).setOnClickListener(this);//我的福利
		find(R.id.exp_bid, layout).setOnClickListener(this);//体验标
		lyExperience = find(R.id.lyExperience, layout);
		lyExperience.setOnClickListener(this);
		// Shares a click branch with lyExperience, so the button and the card open the same
		// newcomer plan.
		find(R.id.btnBuy, layout).setOnClickListener(this);

		newsRly = (RelativeLayout) layout.findViewById(R.id.newsRly);
		announcement_tv = (AutoTextView) layout.findViewById(R.id.announcement_tv);

		banner = (Banner) find(R.id.banner, layout);
		bannerList = new ArrayList<NewsAds>();
		images = new ArrayList<String>();
		announcementList = new ArrayList<>();
		banner.setOnBannerClickListener(new OnBannerClickListener() {
			@Override
			public void OnBannerClick(int position) {
				// The code treats banner positions as 1-based: position 0 is ignored, and position
				// 2 opens bannerList index 1. An entry with an empty url does nothing on click.
				if (position >= 1) {
					NewsAds ads = bannerList.get(position - 1);
					if (!StringUtils.isEmpty(ads.url)) {
						Map<String, Object> _map = new HashMap<>();
						_map.put("url", ads.url);
						UiManager.switcher(ac, _map, HomeWebActivity.class);
					}
				}
			}
		});
		//主页数据
		sendRequest();
	}

	/**
	 * Sends the home-data request; its callback rebuilds every section of the page, so calling it
	 * again fully replaces what is shown.
	 */
	void sendRequest() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("OPT", "511");//主页面

		NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				// Stops the refresh spinner first, so a pull-down gesture ends even though the
				// rest of the callback rebuilds the views.
				if (pullSv != null) {
					pullSv.onRefreshComplete();
				}
				boolean isPreRelease;
				entity = JSON.parseObject(obj.toString(), HomeBaseEntity.class);
				// A new pager adapter is built on every response, with auto-scroll every 5000 ms.
				// The banner widget below is fed from the same banner list.
				imageAdapter = new ImageAdapter(entity.getBanners());
				autoLoop.setAdapter(imageAdapter);
				autoLoop.setBoundaryCaching(true);
				autoLoop.setAutoScrollDurationFactor(10);
				autoLoop.setInterval(5000);
				autoLoop.startAutoScroll();
				bannerList = entity.getBanners();

				// Banner height is 0.6 of the screen width, e.g. 648 px on a 1080 px wide screen.
				// Each image path is prefixed with the service root URL.
				banner.getLayoutParams().height = (int) (ScreenUtil.getScreenWidth(getActivity()) * 0.6f);
				images.clear();
				for (int i = 0; i < bannerList.size(); i++) {
					images.add(ServiceConfig.getRootUrl() + bannerList.get(i).image_url);
				}
				banner.setImages(images).setImageLoader(new GlideImageLoader()).start();


				// The announcement list is replaced only when the response has an "informations"
				// key. Without it the previous announcements stay and keep rotating.
				if (obj.has("informations")) {
					announcementList.clear();
					announcementList.addAll(JSON.parseArray(obj.optString("informations"),
							NewsAds.class));
				}
				// With no announcements the news row is hidden. Otherwise the first title is shown
				// at once and the rotation is restarted.
				if (announcementList == null || announcementList.size() <= 0) {
					newsRly.setVisibility(View.GONE);
				} else {
					newsRly.setVisibility(View.VISIBLE);

					announcement_tv.setText(Html.fromHtml(announcementList.get(0)
							.getTitle()));

					// Pending rotation messages are removed before a new one is sent, so repeated
					// refreshes leave a single 5-second loop running rather than several.
					mhandler.removeMessages(MSG_LOOP_SHOW);
					mhandler.sendEmptyMessage(MSG_LOOP_SHOW);
				}

				investTotalTv.setText(entity.getTotalBorrowAmount().toString());
				registerNumberTv.setText(String.valueOf(obj.optInt("userCount")));
				// The newcomer card is shown only when the response carries a new_player plan; all
				// of the card's fields below are filled only in that case.
				boolean withExp = entity.getNew_player() != null;
				lyExperience.setVisibility(withExp ? View.VISIBLE : View.GONE);

				if (withExp) {
					TextView tvTitle = (TextView) find(R.id.tvTitle, lyExperience);
					TextView tvApr = (TextView) find(R.id.tvApr, lyExperience);
					TextView tvPeriod = (TextView) find(R.id.tvPeriod, lyExperience);
					TextView tvMinInvest = (TextView) find(R.id.tvMinInvest, lyExperience);
					Button button = (Button) find(R.id.btnBuy, lyExperience);

					TextView stateTv = (TextView) find(R.id.stateTv, lyExperience);
					View flow = find(R.id.flow, lyExperience);

					isPreRelease = entity.getNew_player().getTime()
							.getTime() > System.currentTimeMillis();
					// The checks run in order and the first match wins. Pre-sale (start time in
					// the future) beats everything, then open. Open needs show_status -1, schedule
					// under 100 and the lock time not yet reached. Next come status 0 "lock
					// period" and 1 "ended", then "sold out". For example, show_status -1 with
					// schedule 100 fails the open test, is neither 0 nor 1, and lands on sold out.
					// Only pre-sale shows the flow view.
					if (isPreRelease) {
						stateTv.setText(DateFormatUtils.format(entity.getNew_player()
								.getTime().getTime(), "HH:mm") + "预售");
						stateTv.setBackgroundResource(R.drawable.state_bg_red);
						flow.setVisibility(View.VISIBLE);
					} else if (entity.getNew_player().getShow_status() == -1
							&& entity.getNew_player().getLoan_schedule() < 100
							&& System.currentTimeMillis() < entity.getNew_player()
							.getLock_time().getTime()) {
						stateTv.setText("立即加入");
						stateTv.setBackgroundResource(R.drawable.state_bg_red);
						flow.setVisibility(View.GONE);
					} else if (entity.getNew_player().getShow_status() == 0) {
						stateTv.setText("锁定期");
						stateTv.setBackgroundResource(R.drawable.state_bg_gray);
						flow.setVisibility(View.GONE);
					} else if (entity.getNew_player().getShow_status() == 1) {
						stateTv.setText("已结束");
						stateTv.setBackgroundResource(R.drawable.state_bg_gray);
						flow.setVisibility(View.GONE);
					} else if (entity.getNew_player().getLoan_schedule() >= 100
							|| entity.getNew_player().getLock_time().getTime() < System.currentTimeMillis()) {
						stateTv.setText("已售罄");
						stateTv.setBackgroundResource(R.drawable.state_bg_gray);
						flow.setVisibility(View.GONE);
					} else {
						stateTv.setText("已结束");
						stateTv.setBackgroundResource(R.drawable.state_bg_gray);
						flow.setVisibility(View.GONE);
					}
					tvTitle.setText(entity.getNew_player().getTitle());
					tvApr.setText(entity.getNew_player().getMin_apr() + "");
					tvPeriod.setText(" "
							+ entity.getNew_player().getPeriod() + "个"
							+ getString(R.string.exp_month));
					tvMinInvest.setText(entity.getNew_player().getMin_join_amount() + getString(R.string.yuan_unit) + "起投");
					// The ring takes an int, so the schedule is truncated (99.6 becomes 99), while
					// the text beside it shows the full value with a percent sign.
					experience_progress.setProgress((int)entity.getNew_player().getLoan_schedule());
					experienceProgressTv.setText(String.valueOf(entity.getNew_player().getLoan_schedule()) + "%");
				}

				// Each adapter gets the entity's own list. onItemClick indexes those same lists by
				// row position, so a row and its click stay matched until the next response.
				HomeMBidAdapter hma = new HomeMBidAdapter(ac, entity.getProjects(), 0);
				hotLv.setAdapter(hma);

				HomeBidAdapter hba = new HomeBidAdapter(ac, entity.getInvests(), 1);
				bidLv.setAdapter(hba);

				HomeTransferAdapter hta = new HomeTransferAdapter(ac, entity.getDebts());
				transferLv.setAdapter(hta);
			}
		}, null);
	}

	/**
	 * Row taps do nothing unless the user is logged in. The list is told apart by the parent's id,
	 * and any list other than bidLv or hotLv is treated as the transfer list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (LoginManager.isLogin(getActivity())) {
			if (parent.getId() == R.id.bidLv) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("bidId", entity.getInvests().get(position).getBidIdSign());
				map.put("bidType", 2);
				UiManager.switcher(ac, map, BidInfoActivity.class);//直接进入详情页面

			} else if (parent.getId() == R.id.hotLv) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("projectIdSign", entity.getProjects().get(position).getAppSign());
				map.put("bidType", 1);
				UiManager.switcher(ac, map, MBidInfoActivity.class);

			} else {
				// Uses the same end test as HomeTransferAdapter: a debt opens only while now is at
				// or before end_time and status is 1. Rows that display as ended therefore don't
				// respond.
				boolean isEnd = !(System.currentTimeMillis() <= entity.getDebts().get(position).end_time
						&& entity.getDebts().get(position).status == 1);
				if (!isEnd) {
					Map<String, Object> _map = new HashMap<>();
					_map.put("debtId", entity.getDebts().get(position).getDebtId());
					UiManager.switcher(ac, _map, TransferInfoActivity.class);

				}
			}
		}

	}

	/**
	 * Returning true opts this fragment into the event bus, which the onEventMainThread handlers
	 * below rely on to reload the page after a bid or transfer.
	 */
	@Override
	protected boolean enableEventBus() {
		return true;
	}

	public void onEventMainThread(BusBid busBid) {
		sendRequest();
	}

	public void onEventMainThread(BusTransfer busTransfer) {
		sendRequest();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down reloads the whole page through the same request as the first load.
		sendRequest();

	}

	/**
	 * Drives the announcement rotation. Each MSG_LOOP_SHOW shows the title at count, advances
	 * count and schedules itself again after 5000 ms, so the loop runs until the message is
	 * removed.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOOP_SHOW) {
				// Guards against count falling past the end after a refresh shortens the list. For
				// example, with count 4 and a new list of 2, nothing is shown and the wrap below
				// resets count to 0.
				if (announcementList.size() > count && announcement_tv != null) {
					NewsAds announcement = announcementList.get(count);

					announcement_tv.setText(Html.fromHtml(announcementList.get(count)
							.getTitle()));
					// The click listener reads this field when tapped rather than capturing the
					// item, so a tap opens whichever announcement was shown last.
					mLatestAnnouncement = announcement;
					announcement_tv.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Map<String, Object> map = new HashMap<>();
							map.put("html", mLatestAnnouncement.getContent());
							map.put("title", mLatestAnnouncement.getTitle());
							UiManager.switcher(getActivity(), map,
									LocalWebViewActivity.class);
						}
					});
				}

				// With 3 announcements, count goes 0, 1, 2, 0, so each title stays up for 5
				// seconds in turn.
				count += 1;
				if (count >= announcementList.size()) {
					count = 0;
				}
				sendEmptyMessageDelayed(MSG_LOOP_SHOW, 5000L);
			} else {
				// Any message code other than MSG_LOOP_SHOW only shows a short toast.
				Toast.makeText(getActivity(), R.string.toast_text,
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Last announcement shown by the rotation; its content and title are passed to the local web
	 * page when the line is tapped.
	 */
	NewsAds mLatestAnnouncement;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 停止公告轮播，不再持有已销毁的界面
		mhandler.removeMessages(MSG_LOOP_SHOW);
	}

	/**
	 * Rows for transferable debts. Because views are recycled, both branches set every text and
	 * color, so no state carries over from another row.
	 */
	class HomeTransferAdapter extends BaseP2pAdapter<HomeBidTransferEntity> {

		public HomeTransferAdapter(Context ct, List<HomeBidTransferEntity> list) {
			super(ct, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when the list supplies one; ViewHolderUtil looks up the
			// child views within it.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_home_transfer, parent, false);
			}

			HomeBidTransferEntity entity = list.get(position);

			TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
			TextView tvTransferSum = ViewHolderUtil.get(convertView, R.id.tvTransferSum);
			TextView tvPrice = ViewHolderUtil.get(convertView, R.id.tvPrice);
			TextView tvPeriod = ViewHolderUtil.get(convertView, R.id.tvPeriod);
			TextView stateTv = ViewHolderUtil.get(convertView, R.id.stateTv);
			Button button = ViewHolderUtil.get(convertView, R.id.btnBuy);

			//判断是否结束
			boolean isEnd = !(System.currentTimeMillis() <= entity.end_time
					&& entity.status == 1);
			// A debt counts as ended unless now is at or before end_time and status is 1. Ended
			// rows hide the title and amounts and show blank strings in the description color.
			if (isEnd) {
				stateTv.setText("已结束");
				stateTv.setBackgroundResource(R.drawable.bt_bg_hollow_gray_nor);
				stateTv.setTextColor(ct.getResources().getColor(R.color.label_miror));

				tvTitle.setText("已经结束的债权信息不公布");
				tvTransferSum.setText(ct.getResources().getString(R.string.blank));
				tvPrice.setText(ct.getResources().getString(R.string.blank));
				tvPeriod.setText(ct.getResources().getString(R.string.blank));
				tvTransferSum.setTextColor(ct.getResources().getColor(R.color.label_desc));
				tvPrice.setTextColor(ct.getResources().getColor(R.color.label_desc));
				tvPeriod.setTextColor(ct.getResources().getColor(R.color.label_desc));
			} else {
				stateTv.setText("立即竞拍");
				stateTv.setBackgroundResource(R.drawable.bt_bg_hollow_orange_nor);
				stateTv.setTextColor(ct.getResources().getColor(R.color.orange));
				tvTitle.setText(entity.title);
				tvTransferSum.setText(StringUtils.formatDouble(entity.debt_amount));
				tvPrice.setText(entity.transfer_price);
				tvPeriod.setText(entity.period + "期");
				tvTransferSum.setTextColor(ct.getResources().getColor(R.color.orange));
				tvPrice.setTextColor(ct.getResources().getColor(R.color.black));
				tvPeriod.setTextColor(ct.getResources().getColor(R.color.black));

			}

			return convertView;
		}
	}

	/**
	 * Rows for ordinary bids. The status label is picked from preRelease and status, and the
	 * progress ring and APR are filled as in the plan rows.
	 */
	class HomeBidAdapter extends BaseP2pAdapter<HomeBidTransferEntity> {
		TextStyle tsRed = new TextStyle(getResources().getColor(R.color.orange), 15);
		TextStyle tsGray = new TextStyle(getResources().getColor(R.color.label_main), 15);

		int flag;

		public HomeBidAdapter(Context ct, List<HomeBidTransferEntity> list, int flag) {
			super(ct, list);
			this.flag = flag;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_home_bid, parent, false);
			}

			HomeBidTransferEntity entity = list.get(position);

			TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
			TextView tvApr = ViewHolderUtil.get(convertView, R.id.tvApr);
			TextView tvPeriod = ViewHolderUtil.get(convertView, R.id.tvPeriod);
			Button button = ViewHolderUtil.get(convertView, R.id.btnBuy);

			DonutProgress donutProgress = ViewHolderUtil.get(convertView, R.id.invest_progress);
			TextView progressTv = ViewHolderUtil.get(convertView, R.id.progressTv);
			TextView bidTypeTv = ViewHolderUtil.get(convertView, R.id.bidTypeTv);
			TextView stateTv = ViewHolderUtil.get(convertView, R.id.stateTv);
			View flow = ViewHolderUtil.get(convertView, R.id.flow);

			boolean isPreRelease = false;

			// The two TextStyle instances are shared by every row of this adapter, so they are
			// cleared before this row's spans are built.
			tsRed.clear();
			tsGray.clear();

			donutProgress.setProgress((int) entity.loanSchedule);
			progressTv.setText(String.valueOf(entity.loanSchedule) + "%");
			bidTypeTv.setVisibility(View.VISIBLE);
			tvPeriod.setText(tsGray.span(String.valueOf(entity.period)).spanColorAndSize(entity.periodUnit)
					.getText());
			tvApr.setText(tsRed.span(StringUtils.getSpecificFormat("#0.0", entity.apr))
					.spanColorAndSize(getString(R.string.percent)).getText());
			bidTypeTv.setText(entity.getProduct_name());
			// The type badge shows at most two characters: a product name of length 4 is cut to
			// its first 2. Empty names are left as set above.
			if (!StringUtils.isEmpty(entity.getProduct_name())) {
				if (entity.getProduct_name().length() > 2) {
					bidTypeTv.setText(entity.getProduct_name().substring(0, 2));
				}


			}
			tvTitle.setText(entity.title);
			// Pre-sale applies only when a preRelease time exists and lies in the future;
			// otherwise isPreRelease stays false.
			if (entity.getPreRelease() != null) {
				isPreRelease = entity.getPreRelease().getTime() > System.currentTimeMillis();
			}
			// Status decides the label once pre-sale is ruled out: 1 join now, 2 or 3 sold out, 4
			// repaying, and any other value repaid. Only pre-sale shows the flow view.
			if (isPreRelease) {

				stateTv.setText(DateFormatUtils.format(entity.getPreRelease().getTime(), "HH:mm") + "预售");
				stateTv.setBackgroundResource(R.drawable.state_bg_red);
				flow.setVisibility(View.VISIBLE);
			} else if (entity.getStatus() == 1) {
				//可投标
				stateTv.setText("立即加入");
				stateTv.setBackgroundResource(R.drawable.state_bg_red);
				flow.setVisibility(View.GONE);
			} else if ((entity.getStatus() == 2) || (entity.getStatus() == 3)) {
				//已售罄
				stateTv.setText("已售罄");
				stateTv.setBackgroundResource(R.drawable.state_bg_gray);
				flow.setVisibility(View.GONE);

			} else if (entity.getStatus() == 4) {
				//还款中
				stateTv.setText("还款中");
				stateTv.setBackgroundResource(R.drawable.state_bg_gray);
				flow.setVisibility(View.GONE);

			} else {
				//已还款
				stateTv.setText("已还款");
				stateTv.setBackgroundResource(R.drawable.state_bg_gray);
				flow.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Rows for monthly plans. It shares the bid row layout but hides the type badge, and its state
	 * logic matches the newcomer card in sendRequest.
	 */
	class HomeMBidAdapter extends BaseP2pAdapter<MPlanEntity> {
		TextStyle tsRed = new TextStyle(getResources().getColor(R.color.orange), 15);
		TextStyle tsGray = new TextStyle(getResources().getColor(R.color.label_main), 15);

		int flag;

		public HomeMBidAdapter(Context ct, List<MPlanEntity> list, int flag) {
			super(ct, list);
			this.flag = flag;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_home_bid, parent, false);
			}
			MPlanEntity entity = list.get(position);

			TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
			TextView tvApr = ViewHolderUtil.get(convertView, R.id.tvApr);
			TextView tvPeriod = ViewHolderUtil.get(convertView, R.id.tvPeriod);
			Button button = ViewHolderUtil.get(convertView, R.id.btnBuy);

			DonutProgress donutProgress = ViewHolderUtil.get(convertView, R.id.invest_progress);
			TextView progressTv = ViewHolderUtil.get(convertView, R.id.progressTv);
			TextView bidTypeTv = ViewHolderUtil.get(convertView, R.id.bidTypeTv);
			TextView stateTv = ViewHolderUtil.get(convertView, R.id.stateTv);
			View flow = ViewHolderUtil.get(convertView, R.id.flow);

			boolean isPreRelease = false;

			tsRed.clear();
			tsGray.clear();

			donutProgress.setProgress((int) entity.getLoan_schedule());
			progressTv.setText(String.valueOf(entity.getLoan_schedule()) + "%");
			bidTypeTv.setVisibility(View.GONE);
			// The period is always suffixed with "个月", unlike bid rows, which use the entity's own
			// period unit.
			tvPeriod.setText(tsGray.span(String.valueOf(entity.getPeriod())).spanColorAndSize("个月").getText());
			tvApr.setText(tsRed.span(StringUtils.getSpecificFormat("#0.0", entity.getMin_apr()))
					.spanColorAndSize(getString(R.string.percent)).getText());

			tvTitle.setText(entity.getTitle());
			isPreRelease = entity.getTime().getTime() > System.currentTimeMillis();

			// Same ordered checks as the newcomer card: pre-sale, open, lock period, ended, sold
			// out, then ended as the fallback.
			if (isPreRelease) {

				stateTv.setText(DateFormatUtils.format(entity.getTime().getTime(), "HH:mm") + "预售");
				stateTv.setBackgroundResource(R.drawable.state_bg_red);
				flow.setVisibility(View.VISIBLE);
			} else if (entity.getShow_status() == -1
					&& entity.getLoan_schedule() < 100
					&& System.currentTimeMillis() < entity.getLock_time()
					.getTime()) {
				stateTv.setText("立即加入");
				stateTv.setBackgroundResource(R.drawable.state_bg_red);
				flow.setVisibility(View.GONE);
			} else if (entity.getShow_status() == 0) {
				stateTv.setText("锁定期");
				stateTv.setBackgroundResource(R.drawable.state_bg_gray);
				flow.setVisibility(View.GONE);
			} else if (entity.getShow_status() == 1) {
				stateTv.setText("已结束");
				stateTv.setBackgroundResource(R.drawable.state_bg_gray);
				flow.setVisibility(View.GONE);
			} else if (entity.getLoan_schedule() >= 100
					|| entity.getLock_time().getTime() < System.currentTimeMillis()) {
				stateTv.setText("已售罄");
				stateTv.setBackgroundResource(R.drawable.state_bg_gray);
				flow.setVisibility(View.GONE);
			} else {
				stateTv.setText("已结束");
				stateTv.setBackgroundResource(R.drawable.state_bg_gray);
				flow.setVisibility(View.GONE);
			}


			return convertView;
		}
	}

	/**
	 * Pager adapter for the auto-looping banner. It keeps its own copy of the banner list and
	 * recycles ImageViews between pages.
	 */
	class ImageAdapter extends PagerAdapter {
		/**
		 * Views released by destroyItem wait here and are taken again by instantiateItem, so the
		 * pager rarely creates new ImageViews.
		 */
		private Queue<View> views = new LinkedList<View>();

		/**
		 * Next id to give a newly created ImageView, starting at 100. Recycled views keep the id
		 * they were given.
		 */
		private int count = 100;

		private final List<NewsAds> data = new ArrayList<NewsAds>();

		/**
		 * Copies the list so later changes to the caller's list don't change getCount. A null list
		 * gives an empty pager.
		 */
		public ImageAdapter(List<NewsAds> listNews) {
			if (listNews != null) {
				data.addAll(listNews);
			}
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Takes a recycled view if one is queued; only when the queue is empty is a new
			// full-size ImageView created and given an id.
			ImageView image = (ImageView) views.poll();
			if (image == null) {
				image = new ImageView(ac);
				image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				image.setId(count++);
			}
			image.setScaleType(ImageView.ScaleType.FIT_XY);

			String imgUrl = ServiceConfig.getRootUrl() + data.get(position).image_url;
			LogoManager.setImageViewBitmap(getActivity(), imgUrl, image);

			// A click handler is attached only when the entry has a url. It reads data at the
			// page's position and opens that url in the web page.
			if (!StringUtils.isEmpty(data.get(position).url)) //判断是否有url
			{
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, Object> _map = new HashMap<String, Object>();
						_map.put("url", data.get(position).url);
						UiManager.switcher(ac, _map, HomeWebActivity.class);
					}
				});
			}
			container.addView(image);

			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Releasing a page queues its view for reuse before removing it from the pager.
			ImageView image = (ImageView) object;
			views.add(image);
			container.removeView(image);
		}
	}

	/**
	 * Dispatches the home shortcuts. Some open screens directly, and others post BusFinanceSelectd
	 * so the finance tab can switch to the matching list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBuy://跳转到新手专享
			case R.id.lyExperience:
				// Needs a login and a loaded entity, so a tap before the first response is
				// ignored.
				if (LoginManager.isLogin(getActivity()) && entity!= null) {
					Map<String, Object> map = new HashMap<>();
					map.put("projectIdSign", entity.getNew_player().getAppSign());
					map.put("bidType", 0);
					UiManager.switcher(ac, map, MBidInfoActivity.class);
				}
				break;
			// m_plan both posts the selection and switches MainActivity to the financial tab;
			// m_plan_layout below only posts the event.
			case R.id.m_plan:
				EventBus.getDefault().post(new BusFinanceSelectd());
				MainActivity.startMainWithTab(getActivity(), MainActivity.TAB_FINANCIAL);
				break;
			case R.id.message_center:
				UiManager.switcher(ac, MessageActivity.class, 0);//消息中心
				break;
			case R.id.store:
				MainActivity.startMainWithTab(getActivity(), MainActivity.TAB_INTEGRAL_MALL);
				break;
			case R.id.my_redpacket:
				UiManager.switcher(ac, MyWelfareActivity.class, 0);//我的福利
				break;
			case R.id.exp_bid://体验标
				if (LoginManager.isLogin(getActivity()) && entity != null && entity.getExpBid() != null) {
					Map<String, Object> expMap = new HashMap<>();
					expMap.put("expBidId", entity.getExpBid().expBidId);
					UiManager.switcher(ac, expMap, ExperienceDetailActivity.class);
				}
				break;
			case R.id.m_plan_layout:
				EventBus.getDefault().post(new BusFinanceSelectd());
				break;
			// Loose-bid and transfer entries post selection 1 and 2 respectively. The monthly-plan
			// entry leaves the event's selection unset.
			case R.id.san_layout:
				BusFinanceSelectd busFinanceSelectd = new BusFinanceSelectd();
				busFinanceSelectd.setSelected(1);
				EventBus.getDefault().post(busFinanceSelectd);
				break;
			case R.id.transfer_layout:
				BusFinanceSelectd bfs = new BusFinanceSelectd();
				bfs.setSelected(2);
				EventBus.getDefault().post(bfs);
				break;

		}
	}

	/**
	 * Loads banner images with Glide as bitmaps, showing the app logo until each image arrives.
	 */
	public class GlideImageLoader implements ImageLoader {
		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			//Glide 加载图片简单用法
			Glide.with(context).load(path).asBitmap().placeholder(R.drawable.app_logo).into(imageView);
		}
	}

}
