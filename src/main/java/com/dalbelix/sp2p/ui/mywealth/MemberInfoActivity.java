/*
 * Shows the signed-in user's account details. onCreate requests OPT 261 for the current user and
 * parses the JSON response into SecurityInfo with fastjson. If parsing yields an object, it fills
 * five text views, putting a status string in place of each empty value.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.SecurityInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账户信息（个人用户）：真实姓名、手机号、邮箱、托管账户、银行卡，取自安全中心的接口
 */
public class MemberInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_member_info);
		titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
		titleManager.setTitleTxt("账户信息");
		loadingData();
	}

	private void loadingData() {
		// Its result is ignored, and the request below is built and sent regardless.
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId_2());
		map.put("OPT", "261");
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				SecurityInfo info = FastJsonUtils.getBean(obj.toString(), SecurityInfo.class);
				// A null bean leaves every view at its layout default.
				if (info != null) {
					updateView(info);
				}
			}
		}, null);
	}

	/**
	 * 为空的项显示未认证、未绑定或未开户
	 */
	private void updateView(SecurityInfo info) {
		String realityName = info.getRealityName();
		String mobile = info.getMobile();
		String email = info.getEmail();
		String account = info.getPaymentAccount();
		String card = info.getCard();
		// Each row falls back on its own, so an empty mobile with a present email still shows the
		// email.
		setText(R.id.reality_name_txt, !StringUtils.isEmpty(realityName) ? realityName : rs.getString(R.string.no_authenticated));
		setText(R.id.mobile_txt, !StringUtils.isEmpty(mobile) ? mobile : rs.getString(R.string.no_bound));
		setText(R.id.email_txt, !StringUtils.isEmpty(email) ? email : rs.getString(R.string.no_bound));
		setText(R.id.open_account_txt, !StringUtils.isEmpty(account) ? account : rs.getString(R.string.no_open_account));
		// card gets the 张 suffix, so it is shown as a count; for example, "2" displays as "2张".
		setText(R.id.card_txt, !StringUtils.isEmpty(card) ? card + "张" : rs.getString(R.string.no_bound));
	}
}
