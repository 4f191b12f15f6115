/*
 * Shows the my-wealth tab: a pull-to-refresh scroll view holding the user's name, photo, income,
 * assets, balance, an unread-message mark and a navigation list. Member data comes from request
 * OPT 251 into memberInfo, which outlives the view. onCreateView therefore either redraws from
 * memberInfo or loads it when a user id is stored. BusUser events only set isUpdateData, and
 * onResume reloads once if the user is logged in, so the refresh waits until the screen is shown.
 * Tapping the photo calls selectHeadImg, and updateUI, which receives a file name, posts that name
 * with OPT 255.
 */
package com.dalbelix.sp2p.ui;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MyWeathInfoAdapter;
import com.dalbelix.sp2p.base.BaseTakePhotoFragment;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.common.Constant;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.MemberInfo;
import com.dalbelix.sp2p.entites.MyWeathInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.mywealth.CalandarActivity;
import com.dalbelix.sp2p.ui.mywealth.CompanyMemberInfoActivity;
import com.dalbelix.sp2p.ui.mywealth.MemberInfoActivity;
import com.dalbelix.sp2p.ui.mywealth.MessageActivity;
import com.dalbelix.sp2p.ui.mywealth.MyWelfareActivity;
import com.dalbelix.sp2p.ui.mywealth.NewAssertManageActivity;
import com.dalbelix.sp2p.ui.mywealth.RechargeActivity;
import com.dalbelix.sp2p.ui.mywealth.RewardOfMineActivity;
import com.dalbelix.sp2p.ui.mywealth.SecurityCenterActivity;
import com.dalbelix.sp2p.ui.mywealth.TransactionRecordsActivity;
import com.dalbelix.sp2p.ui.mywealth.WithDrawDespoitActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.L;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.SelectPhotoRealDialog;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的财富
 * 
 */
public class MyWealthFragment extends BaseTakePhotoFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2 {
	private View view;

	/**
	 * Screens opened by list position; index 3 is never read, because onItemClick chooses that
	 * screen by user type.
	 */
	private static final Class<?>[] CLASSES = { CalandarActivity.class,
			NewAssertManageActivity.class, TransactionRecordsActivity.class,
			CompanyMemberInfoActivity.class, SecurityCenterActivity.class,
			MyWelfareActivity.class, RewardOfMineActivity.class };

	private TextView mUserNameTxt;

	private ListView listView;

	private List<MyWeathInfo> myWeathInfoList;

	private PullToRefreshScrollView pullSv;
	private boolean isInit;
	public MemberInfo memberInfo;
	/**
	 * Copied from memberInfo in updateView and stays 0 until data arrives.
	 */
	private int userType;
	private ImageView mHeaderImg;
	SelectPhotoRealDialog mSelectPhotoRealDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.ly_account, container, false);
		setupView();
		initData();
		if (memberInfo == null) {
			if (!StringUtils
					.isEmpty(app.getUserId_2()))
				loadingData();
		} else
			updateView();

		return view;
	}

	private void setupView() {
		pullSv = (PullToRefreshScrollView) find(
				R.id.pull_account_lv, view);
		pullSv.setOnRefreshListener(this);
		pullSv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Attaches the wealth layout inside the scroll view before the lookups below, so ids from
		// that layout are found through view.
		View.inflate(ac, R.layout.activity_main_my_wealth,
				pullSv.getRefreshableView());
		mHeaderImg = (ImageView) find(R.id.persion_img,
				view);

		mUserNameTxt = (TextView) find(R.id.name_txt, view);
		find(R.id.withdraw_deposit_btn, view).setOnClickListener(this);
		find(R.id.recharge_btn, view).setOnClickListener(this);
		find(R.id.message_linearlayout, view).setOnClickListener(this);
		mHeaderImg.setOnClickListener(this);
		listView = (ListView) find(R.id.wealth_info_list,
				view);
		listView.setOnItemClickListener(this);
	}

	private void initData() {
		// Pairs icon i with text i; getResourceId returns 0 when the icon array is shorter than
		// the text array.
		myWeathInfoList = new ArrayList<MyWeathInfo>();
		TypedArray typedArray = getResources().obtainTypedArray(
				R.array.mywealt_navigation_icons);
		String[] txt = getActivity().getResources().getStringArray(
				R.array.mywealt_navigation_txt);

		for (int i = 0; i < txt.length; i++) {

			MyWeathInfo myWeathInfo = new MyWeathInfo(
					typedArray.getResourceId(i, 0), txt[i]);
			myWeathInfoList.add(myWeathInfo);
		}
		// A TypedArray must be recycled after its last read.
		typedArray.recycle();

		listView.setAdapter(new MyWeathInfoAdapter(getActivity(),
				myWeathInfoList));
		// Marks the views as ready, so a late OPT 251 response may draw into them.
		isInit = true;
	}

	public void loadingData() {
		if (pullSv != null)
			pullSv.onRefreshComplete();

		LoginManager.isLogin(getActivity());
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BaseApplication.getInstance().getUserId_2());

		map.put("OPT", "251");

		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				memberInfo = FastJsonUtils.getBean(obj.toString(),
						MemberInfo.class);
				// When parsing yields null, nothing is redrawn.
				if (memberInfo != null)
					if (isInit)
						updateView();
			}
		}, null);
	}

	public void onEventMainThread(BusUser busUser) {

		isUpdateData = true;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the flag before loading makes any number of events received while hidden cause
		// a single reload.
		if (isUpdateData) {
			isUpdateData = false;
			if (BaseApplication.getInstance().isUserLogin())
				loadingData();
		}

	}

	@Override
	protected boolean enableEventBus() {
		return true;
	}

	private void updateView() {
		mUserNameTxt.setText(memberInfo.getName());
		setText(R.id.accumulated_income_txt,
				StringUtils.setAmount(memberInfo.getTotalIncome()), view);

		setText(R.id.net_asset_txt,
				StringUtils.setAmount(memberInfo.getTotalAssets()), view);
		setText(R.id.available_balance_txt,
				StringUtils.setAmount(memberInfo.getBalance()), view);

		// The photo path is appended to the service root url, so it is expected without a host.
		String imgUrl = ServiceConfig.getRootUrl() + memberInfo.getPhoto();
		LogoManager.setImageViewBitmap(getActivity(), imgUrl, mHeaderImg,
				Constant.HEAD_URL, R.drawable.default_head);

		// The unread-message mark follows isHasUserUnreadMsg on every redraw.
		find(R.id.un_read_message_img, view).setVisibility(
				memberInfo.isHasUserUnreadMsg() ? View.VISIBLE : View.GONE);

		userType = memberInfo.getUserType();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.persion_img:
			selectHeadImg();
			break;
		case R.id.withdraw_deposit_btn:
			UiManager.switcher(ac, WithDrawDespoitActivity.class, 0);
			break;
		case R.id.recharge_btn:
			UiManager.switcher(ac, RechargeActivity.class, 0);
			break;
		case R.id.message_linearlayout:
			UiManager.switcher(ac, MessageActivity.class, 0);
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 3 depends on the account type: userType 1 opens MemberInfoActivity, and any
		// other value, including the 0 held before data arrives, opens the company member screen.
		// Other positions index CLASSES, so position 0 opens CalandarActivity.
		if (position == 3) {
			if (userType == 1)
				UiManager.switcher(ac, MemberInfoActivity.class);
			else
				UiManager.switcher(ac, CompanyMemberInfoActivity.class);
		} else
			UiManager.switcher(ac, CLASSES[position]);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (BaseApplication.getInstance().isUserLogin())
			loadingData();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void updateUI(final String fileName) {
		super.updateUI(fileName);
		saveHeadImg(ac, fileName);

	}

	/**
	 * 换字头像
	 */
	public void saveHeadImg(final Activity activity, final String fileName) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("fileName", fileName);
		map.put("OPT", "255");

		NetWorkUtil.volleyHttpGet(activity, map,
				new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject obj) {
						// The response is only logged; the header image is reloaded from the root
						// url plus fileName whatever the server answered.
						L.v(obj.toString());
						LogoManager.setImageViewBitmap(activity,
								ServiceConfig.getRootUrl() + fileName,
								mHeaderImg);
					}
				}, null);
	}

}
