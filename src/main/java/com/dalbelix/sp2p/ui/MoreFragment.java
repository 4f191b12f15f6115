/*
 * Shows the more tab: the company hotline, an exit button, and rows that lead to about-us,
 * notices, company qualifications and the dialer. The hotline is fetched once with request OPT 421
 * and cached in companyInfo together with isDataLoaded. A view recreated later shows the cached
 * number instead of requesting it again. The exit button is visible only while a user id is
 * stored; this is checked when the view is built and again on each BusUser event. Clicks arrive
 * through the bound onClick and are routed by view id.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.CompanyInfo;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更多
 * 
 */
public class MoreFragment extends BaseFragment {

	private View view;
	@Bind(R.id.hotline_tv)
	TextView hotlineTv;

	@Bind(R.id.exit_btn)
	Button exitBtn;

	/**
	 * Subscribes this fragment to the event bus, so onEventMainThread receives BusUser posts.
	 */
	@Override
	protected boolean enableEventBus() {
		return true;
	}

	public void onEventMainThread(BusUser busUser) {

		exitBtn.setVisibility(StringUtils.isEmpty(BaseApplication
				.getInstance().getUserId_2()) ? View.GONE : View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_main_more, container, false);
		// Binding must happen before initView, because initView reads hotlineTv and exitBtn.
		ButterKnife.bind(this, view);
		initView();
		TitleManager titleManager = new TitleManager(view);
		titleManager.setTitleTxt(R.string.main_tab_my_more);
		return view;
	}

	private void initView() {
		if (!isDataLoaded)
			hotLine();
		else
			hotlineTv.setText(companyInfo.getCompanyTel());

		exitBtn.setVisibility(StringUtils.isEmpty(BaseApplication
				.getInstance().getUserId_2()) ? View.GONE : View.VISIBLE);

	}

	@OnClick({ R.id.company_lin, R.id.notice_lin, R.id.qualification_lin,
			R.id.hotline_lin, R.id.exit_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_lin:
			// 关于我们
			aboutUs();

			break;
		case R.id.notice_lin:
			// 公告
			UiManager.switcher(ac, NoticeActivity.class);

			break;
		case R.id.qualification_lin:
			// 公司资质
			UiManager.switcher(ac, CompanyQualificationActivity.class);

			break;
		case R.id.hotline_lin:
			// 热线
			dialPhoneNumber(hotlineTv.getText().toString());
			break;
		case R.id.exit_btn:
			// 退出
			DialogManager.logoutDialog(getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * 打电话
	 * 
	 * @param phoneNumber
	 */
	public void dialPhoneNumber(String phoneNumber) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call, so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		// Without an activity that handles the intent, startActivity would throw, so on such
		// devices the click does nothing.
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	/**
	 * Requests OPT 411 and opens WebViewActivity with the returned html and the about-us title
	 * resource id; a missing html key yields an empty string through optString.
	 */
	private void aboutUs() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "411");

		NetWorkUtil.volleyHttpGet(getActivity(), map,
				new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject obj) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("html", obj.optString("html"));

						map.put("title", R.string.about_us);
						UiManager.switcher(getActivity(), map,
								WebViewActivity.class);

					}
				}, null);
	}

	private boolean isDataLoaded;
	private CompanyInfo companyInfo;

	private void hotLine() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "421");

		NetWorkUtil.volleyHttpGet(getActivity(), map,
				new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject obj) {
						companyInfo = FastJsonUtils.getBean(obj.toString(),
								CompanyInfo.class);
						// The view may be gone by now; a recreated view shows companyInfo.
						if (hotlineTv != null) {
							hotlineTv.setText(companyInfo.getCompanyTel());
						}
						isDataLoaded = true;

					}
				}, null);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls hotlineTv and exitBtn, which is why the hotline callback checks for
		// null.
		ButterKnife.unbind(this);
	}
}
