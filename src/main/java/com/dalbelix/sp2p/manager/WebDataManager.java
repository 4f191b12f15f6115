/*
 * Wraps the app's server calls as static helpers. Each one builds a parameter map whose "OPT"
 * entry picks the server operation, usually adding the user id from BaseApplication and deviceType
 * "2", and sends it through NetWorkUtil. The callback then does one of three things: it hands
 * title and html to a WebViewListener, opens WebViewActivity with the returned html and a number
 * passed to UiManager.switcher, or shows the server's msg. The two register flows set the user id
 * and save the account, the encrypted password and a type flag in SpUtils, which later calls read
 * back. realName chains straight into openAccount, which either opens the fund custody page or
 * posts a BusOpenAccount event.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.Toast;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.bus.BusOpenAccount;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.CompanyMemberInfoActivity;
import com.dalbelix.sp2p.ui.mywealth.RealNameActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.shove.security.Encrypt;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class WebDataManager {

	/** 3DES key for the password */
	private static final String KEY = "YOUR_3DES_KEY";

	/**
	 * Acts only when code is 1; any other code gives no callback and no message. A missing
	 * htmlTitle or html reaches the listener as null.
	 */
	public static void registerAgreement(final Context context, final WebViewListener webViewListener) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("OPT", "112");
		NetWorkUtil.volleyHttpGet(context, maps,
				new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject obj) {
						if (obj.optInt("code") == 1) {
							String htmlTitle = (String) obj.opt("htmlTitle");
							String html = (String) obj.opt("html");
							webViewListener.callBack(htmlTitle,html);
						}
					}
				}, null);
	}
	
	/**
	 * 点击合同详情
	 * 
	 * @param context
	 * @param bidId
	 * @param webViewListener
	 */
	public static void contract(final Context context, String bidId,final WebViewListener webViewListener) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("OPT", "236");
		maps.put("bidId", bidId);
		// Unlike registerAgreement, a failed response is not silent: the server's msg is shown as
		// a toast.
		NetWorkUtil.volleyHttpGet(context, maps, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				if (obj.optInt("code") == 1) {
					webViewListener.callBack((String)obj.opt("htmlTitle"),(String)obj.opt("html"));
				} else {
					T.showToast(context, (String)obj.opt("msg"));
				}
			}
		}, null);
	}
	/**
	 * 债权转让合同
	 * @param context
	 * @param debtId   标id
	 */
	public static void transferContract(final Context context,String debtId,final WebViewListener webViewListener) {
		// Works like contract but sends OPT 2312 with a debtId in place of a bidId.
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "2312");
		map.put("debtId", debtId);
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				if (obj.optInt("code") == 1) {
					webViewListener.callBack( (String)obj.opt("htmlTitle"),(String)obj.opt("html"));
				} else {
					T.showToast(context, (String)obj.opt("msg"));
				}
			}
		}, null);
	}
	/**
	 * 绑卡服务
	 * @param context
	 */
	public static void bidBankCard(final Activity context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "222");
		// getUserId_2 reads the id stored on BaseApplication, for example by register, so a user
		// must be set before this call.
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				// A code of 1 with an empty html string does nothing, and so does any other code.
				if (obj.optInt("code") == 1) {
					String html = obj.optString("html");
					if(!StringUtils.isEmpty(html)){
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", R.string.bank_card);
						map.put("html", html);
						UiManager.switcher(context, map, WebViewActivity.class, 104);
					}
				} 
			}
		}, null);
	}
	
	/**
	 * 充值
	 * @param context
	 * @param amount 充值金额
	 * @param smsSeq 短信验证码
	 * @param authCode 支付密码
	 * @param mRechargeBtn 充值button
	 */
	public static void recharge(final Activity context,
			String amount,String smsSeq,String authCode,Button mRechargeBtn ) {
		LoginManager.isLogin(context);
		Map<String, String> map = new HashMap<String, String>(); 
		map.put("OPT", "211");
		map.put("amount", amount);
		map.put("deviceType", "2");
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("smsSeq",smsSeq);
		map.put("authCode", authCode);
		// Uses volleyHttpGetOnlyOne and passes mRechargeBtn along with the request, unlike the
		// other calls here.
		NetWorkUtil.volleyHttpGetOnlyOne(context, map,  new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				Map<String, Object> map = new HashMap<String, Object>(); 
				// The branch depends only on html, not on code. An empty html means the msg is
				// toasted and the calling activity is finished, so a failed recharge closes the
				// recharge screen.
				if (StringUtils.isEmpty(obj.optString("html"))) {
					Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_LONG)
							.show();
					context.finish();
				} else {
					map.put("html", obj.optString("html"));
					map.put("title", R.string.recharge);
					UiManager.switcher(context, map, WebViewActivity.class, 211);
				}
			}
		}, null,mRechargeBtn);
	}
	
	/**
	 * 提现
	 * @param context
	 * @param amount 提现金额
	 * @param account  提现的银行卡账户
	 */
	public static void withDrawDespoit(final Activity context,String amount,String account) {
		LoginManager.isLogin(context);
		Map<String, String> map = new HashMap<String, String>(); 
		map.put("OPT", "214");
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("bankAccount", account);
		map.put("amount", amount);
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				// Same rule as recharge: no html means toast the msg and finish the activity.
				if (StringUtils.isEmpty(obj.optString("html"))) {
					Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_LONG).show();
					context.finish();
				} else {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("title", R.string.withdraw_deposit);
					if (!StringUtils.isEmpty(obj.optString("html"))) {
						map.put("html", obj.optString("html"));
						UiManager.switcher(context, map, WebViewActivity.class, 214);
					} 
				}
			}
		}, null);
	}
	
	/**
	 * 注册
	 * @param mContext
	 * @param account 账号
	 * @param pwd 密码
	 * @param verificationCode 验证码
	 * @param invitationCode 推广码
	 */
	public static void register(final Activity mContext,final String account,final String pwd,final String verificationCode,String invitationCode) {
	
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "113");
		map.put("mobile",account);
		// The password leaves the device as 3DES ciphertext made with KEY. The same ciphertext is
		// what gets stored in SpUtils below.
		map.put("password", Encrypt.encrypt3DES(pwd, KEY));
		map.put("verificationCode",verificationCode);
		map.put("invitationCode", invitationCode);
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(mContext, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				//加密后的用户id
				String userId = EncryptUtil.decodeSign(obj.optString("userId"), "user") + "";
				BaseApplication.getInstance().setUserId(userId);
				SpUtils.put(mContext, "account", account);
				SpUtils.put(mContext, "password", Encrypt.encrypt3DES(pwd, KEY));
				// register stores "1" and companyRegister stores "2", marking which registration
				// flow was used.
				SpUtils.put(mContext, "type", "1");
				UiManager.switcher(mContext, RealNameActivity.class);
			}
		}, null);
	}
	/**
	 * 企业注册接口
	 * @param mContext
	 * @param account    账号
	 * @param password   密码
	 * @param verificationCode   验证码
	 * @param companyName        单位名称
	 * @param businessLicense    营业执照
	 * @param invitationCode     推荐码
	 */
	public static void companyRegister(final Activity mContext, final String account, final String password, final String verificationCode,String invitationCode
			,  String companyName, String businessLicense) {

		Map<String, String> map = new HashMap<String, String>();
		// The company operation uses different parameter names from the personal one (smsCode,
		// recommendCode) and adds the company name and licence number.
		map.put("OPT", "130");
		map.put("mobile", account);
		map.put("password", Encrypt.encrypt3DES(password, KEY));
		map.put("smsCode", verificationCode);
		map.put("recommendCode", invitationCode);
		map.put("bussiness_name", companyName);
		map.put("bussiness_no", businessLicense);
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(mContext, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				//加密后的用户id
				String userId = EncryptUtil.decodeSign(obj.optString("userId"), "user") + "";
				BaseApplication.getInstance().setUserId(userId);
				SpUtils.put(mContext, "account", account);
				SpUtils.put(mContext, "password", Encrypt.encrypt3DES(password, KEY));
				SpUtils.put(mContext, "type", "2");
				Map<String, Object> map = new HashMap<>();
				// Flags the next screen as reached from registration. Unlike register, this flow
				// also finishes the registration activity.
				map.put("isFromRegister", true);
				UiManager.switcher(mContext, map, CompanyMemberInfoActivity.class);
				mContext.finish();
			}
		}, null);
	}
	/**
	 * 实名认证
	 * @param mContext
	 * @param realName 真实姓名
	 * @param idNo 身份证号码
	 */
	public static void realName(final Activity mContext, String realName,
			String idNo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "601");
		map.put("userId",
				BaseApplication.getInstance().getUserId_2());
		map.put("idNumber", idNo);
		map.put("realityName", realName);
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(mContext, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// The realName response is not inspected: any reply goes straight on to opening
				// the account.
				WebDataManager.openAccount(mContext);
			}
		}, null);
	}
	
	/**
	 * 开户
	 * @param mContext
	 */
	public static void openAccount(final Activity mContext) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "114");
		map.put("userId",
				BaseApplication.getInstance().getUserId_2());
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(mContext, map, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				String htmlStr = obj.optString("html");
				// A non-empty html opens the custody page tagged with TYPE_OPEN_ACCOUNT. An empty
				// one posts BusOpenAccount, so subscribers carry on without a web page.
				if (!StringUtils.isEmpty(htmlStr)) {
					Map<String, Object> map = new HashMap<>();
					map.put("html", htmlStr);
					map.put("title", R.string.fund_custod);
					map.put("typeCode", WebViewActivity.TYPE_OPEN_ACCOUNT);
					UiManager.switcher(mContext, map, WebViewActivity.class, 102);
				}else{
					EventBus.getDefault().post(new BusOpenAccount());
				}
			}
		}, null);
	}
	
	/***
	 * 开通缴费账号
	 * @param context
	 */
	public static void openPaymentAccount(final Activity context) {
		
		Map<String, String> map = new HashMap<String, String>();
		// Sends the same OPT 114 request as openAccount, but requires code 1, uses another title,
		// sets no typeCode and posts no event when html is empty.
		map.put("OPT", "114");
		map.put("userId",
				BaseApplication.getInstance().getUserId_2());
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				if (obj.optInt("code") == 1) {
					String html = obj.optString("html");
					if(!StringUtils.isEmpty(html)){
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", R.string.open_account);
						map.put("html", html);
						UiManager.switcher(context, map, WebViewActivity.class, 102);
					}
				} 
			}
		}, null);
	
		
	}
	
	/**
	 * 使用缴费账号
	 * @param context
	 */
	public static void getUsedAccount(final Activity context) {
		Map<String, String> map = new HashMap<String, String>();
		// Again OPT 114, shown under the get_used title and passing 108 to the switcher.
		map.put("OPT", "114");
		map.put("userId",
				BaseApplication.getInstance().getUserId_2());
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				if (obj.optInt("code") == 1) {
					String html = obj.optString("html");
					if(!StringUtils.isEmpty(html)){
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", R.string.get_used);
						map.put("html", html);
						UiManager.switcher(context, map, WebViewActivity.class, 108);
					}
				} 
			}
		}, null);
	}
	
	
	/**
	 * Receives the page title and html for the agreement and contract calls.
	 */
	public interface WebViewListener{
		public void callBack(String title, String html);
	}
	public interface webViewErrorListener{
		public void errorCallBack();
	}
}
