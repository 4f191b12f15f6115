/*
 * Wraps Volley GET requests for the app's API and checks device connectivity. Each request method
 * writes an empty "body" entry into the caller's map, turns the map into a URL with EncryptUtil,
 * shows a waiting dialog and queues the request on the application's RequestQueue. On success the
 * JSON goes through Result or ResultWithFail, which dispatch on its "code" field to the callback,
 * a DialogManager dialog or a toast. On failure getErrorMsg and errorMsg map the Volley error's
 * cause to a short message. The static dialog field is the state shared between calls.
 */
package com.dalbelix.sp2p.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.gesture.UnlockGesturePasswordActivity;
import com.dalbelix.sp2p.widget.AlertProDialog;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络状态，针对http请求
 */
public class NetWorkUtil {
	private static final String TAG = "NetWorkUtil";
	private static final String CHARSET = "utf-8"; // 设置编码
    /* 设置连接的超时时间 */
    private static final int TIME_OUT = 1000*10;

	/** * 判断是否网络可用 * * @param context * @return */
	public static boolean isNetworkAvailable(Context context) {
		// Scans every network the system reports, not only the active one, and returns true on the
		// first in CONNECTED state; a null context, null manager or empty list gives false.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo[] ni = cm.getAllNetworkInfo();
				if (ni != null && ni.length > 0) {
					for (int i = 0; i < ni.length; i++) {
						if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/** * 检测当前网络是否已连接，或移动网络是否为UMTS * */
	public static boolean isWifiEnabled(Context c) {
		// Returns true when the active network is connected, or when the telephony network type is
		// UMTS whether or not anything is connected; c is dereferenced with no null check.
		ConnectivityManager mgrConn = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager mgrTel = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);
		return ((mgrConn.getActiveNetworkInfo() != null && mgrConn
				.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) || mgrTel
				.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS);
	}
	
	/**
	 * 检测当前网络是否为wifi
	 * @param context
	 * @return
	 */
	public static boolean isWifi(Context context) {  
        ConnectivityManager cm = (ConnectivityManager)  
        context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        // Only the active network is checked: no active network, or one of another type, gives
        // false.
        NetworkInfo networkINfo = cm.getActiveNetworkInfo();  
        if (networkINfo != null  
            && networkINfo.getType() == ConnectivityManager.TYPE_WIFI) {  
            return true;  
        }  
        return false;  
   }  
	/** 等待提示框 */
	private static AlertProDialog dialog;

	private static void dialogShow(Context context) {
		// The dialog is one static instance, so overlapping requests share it: a second call while
		// it shows creates nothing, and whichever request finishes first dismisses it for all.
		if (dialog == null) {
			dialog = new AlertProDialog(context);
			dialog.builder().show();
		}
	}

	private static void dialogDissmiss() {
		if (dialog != null) {
			dialog.dissmiss();
			// Clearing the field lets the next dialogShow build a fresh dialog for the current
			// context.
			dialog = null;
		}
	}

	/**
	 * get请求 通过Volley
	 * 
	 * @param context
	 * 
	 * @param map 请求接口参数
	 * @param responseCallBack 请求回调
	 */

    @SuppressWarnings("deprecation")
	public static void volleyHttpGet(final Context context, Map<String, String> map, final ResponseCallBack responseCallBack, final ErrorListener errorListener) {
		// The dialog is shown before the request is queued and dismissed on every response and
		// error path below.
		dialogShow(context);
		// Writes into the caller's map, so it must be non-null and mutable; the entry becomes part
		// of what EncryptUtil turns into the URL.
		map.put("body", "");
		String urlPath = EncryptUtil.encryptUrl(map);
		L.d(TAG, urlPath);
		// The queue comes from BaseApplication, so all requests from this class share one queue.
		RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlPath, null, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jsonObject) {
								// The context is cast to Activity, so callers must pass an
								// Activity. If it is finishing, the response is dropped and the
								// dialog is dismissed.
								if (context == null || ((Activity) context).isFinishing()) {
									dialogDissmiss();
								} else {
									dialogDissmiss();
									// A null body is dropped silently, with no callback and no
									// toast.
									if (jsonObject != null) {
										Result(context, jsonObject, responseCallBack);
									}
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError errorResponse) {
								dialogDissmiss();
								if (errorListener != null) {
									// The error listener is optional; it receives the same text
									// that errorMsg then shows as a toast.
									errorListener.errorCallBack(getErrorMsg(errorResponse));
								}
								errorMsg(context, errorResponse);
							}
						});
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * 请求的回调接口
	 */
	public interface ResponseCallBack {
		public void response(JSONObject jsonObject);
	}
	
	/**公共消息处理*/
	private static void Result(final Context context, JSONObject jsonObject, ResponseCallBack responseCallBack) {
		// optInt yields 0 when "code" is missing or not numeric, so such a response falls to the
		// default branch.
		int solidcode = jsonObject.optInt("code");
		String msg = jsonObject.optString("msg");
		PrintJson.print(jsonObject, TAG);
		switch (solidcode) {
		/** 请求成功 */
		case 1:
			// Code 1 is the only one that reaches the caller's callback here; every other code is
			// handled inside this method.
			responseCallBack.response(jsonObject);
			break;
		case -111:

			// Each dialog case casts context to Activity, so a non-Activity context throws
			// ClassCastException here.
			DialogManager.completeMemberInfoDialog((Activity) context, msg);

			break;
		/** 实名认证 --> -103 */
		case -103:
			DialogManager.realNameDialog((Activity) context, msg);
			break;
		/** 绑定邮箱 --> -109 */
		case -109:
			DialogManager.bindEmailDialog((Activity) context, msg);
			break;
		/** 开通联动优势第三方账户 --> -102 */
		case -102:
			DialogManager.openAccountDialog((Activity) context, msg);
			break;
		/** 绑定银行账户 --> -104 */
		case -104:
			DialogManager.bindCardDialog((Activity) context, msg);
			break;
		case -105:

			// Opens the gesture unlock screen only when a user is logged in; otherwise this code
			// produces nothing visible.
			if (LoginManager.isLogin(context)) {
				UiManager.switcher(context, UnlockGesturePasswordActivity.class);
			}
			break;
		/** 设置交易密码 --> -108 */
		case -108:
			DialogManager.setTradePwdDialog((Activity) context, msg);
			break;
		case -110:
			DialogManager.bindEmailDialog((Activity) context, msg);
			break;
		case -107:
			DialogManager.bindEmailDialog((Activity) context, msg);
			break;
		/** 签到提示处理 */
		case -1318:
			// Builds a dialog whose button calls MainActivity.startMainWithTab with tab 1.
			DialogManager
					.getSignHintDialog((Activity) context, 0, "签到失败", msg,
							"签到失败", new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									MainActivity.startMainWithTab((Activity) context, 1);
								}
							}).show();
			break;
		default:
			// Any unlisted code, including 0 from a missing field, only shows the server's msg as
			// a toast; the callback is not called.
			T.showToast(context, msg);
			break;
		}
	}

	public static interface ErrorListener {
		public void errorCallBack(String msg);
	}

	/**
	 * 请求失败 通过Volley
	 * @param context
	 * @param errorResponse
	 */
	public static void errorMsg(Context context, VolleyError errorResponse) {
		// Shows a toast for a null cause or for the four cause types below; any other non-null
		// cause is only logged.
		Throwable throwable = errorResponse.getCause();
		String errorMsg = getErrorMsg(errorResponse);
		if (throwable != null) {
			// 无网络连接
			if (throwable instanceof ConnectException) {
				T.showShort(context, errorMsg);
			}
			// 连接异常
			if (throwable instanceof UnknownHostException) {
				T.showShort(context, errorMsg);
			}
			// json数据格式异常
			if (throwable instanceof JSONException) {
				T.showShort(context, errorMsg);
			}
			// 链接超时处理
			if (throwable instanceof SocketException) {
				T.showShort(context, errorMsg);
			}
		} else {
			T.showShort(context, errorMsg);
		}
		// Logged for every error, whether or not a toast was shown.
		L.e("DataHander request Error! msg:" + errorResponse.getMessage()
				+ "\n cause:" + errorResponse.getCause() + "\n local msg:"
				+ errorResponse.getLocalizedMessage());
	}

	public static String getErrorMsg(VolleyError errorResponse) {
		Throwable throwable = errorResponse.getCause();
		if (throwable != null) {
			// 无网络连接
			if (throwable instanceof ConnectException) {
				return "无网络连接";
			}
			// 连接异常
			if (throwable instanceof UnknownHostException) {
				return "网络异常";
			}
			// json数据格式异常
			if (throwable instanceof JSONException) {
				return "服务器错误";
			}
			// 链接超时处理
			if (throwable instanceof SocketException) {
				return "链接超时";
			}
		}
		// Reached when there is no cause or its type matches none of the checks above.
		return "服务器维护中o(︶︿︶)o";
	}

	
	/** 网络请求的处理，未处理的返回码也交给回调 */
	private static void ResultWithFail(final Context context, JSONObject jsonObject, ResponseCallBack responseCallBack) {
		// Same dispatch as Result, plus a raw log of the JSON; only the default branch differs.
		int solidcode = jsonObject.optInt("code");
		String msg = jsonObject.optString("msg");
		L.i(TAG,jsonObject.toString());
		PrintJson.print(jsonObject, TAG);
		switch (solidcode) {
		/** 请求成功 */
		case 1:
			responseCallBack.response(jsonObject);
			break;
		case -111:

			DialogManager.completeMemberInfoDialog((Activity) context, msg);

			break;
		/** 实名认证 --> -103 */
		case -103:
			DialogManager.realNameDialog((Activity) context, msg);
			break;
		/** 绑定邮箱 --> -109 */
		case -109:
			DialogManager.bindEmailDialog((Activity) context, msg);
			break;
		/** 开通联动优势第三方账户 --> -102 */
		case -102:
			DialogManager.openAccountDialog((Activity) context, msg);
			break;
		/** 绑定银行账户 --> -104 */
		case -104:
			DialogManager.bindCardDialog((Activity) context, msg);
			break;
		case -105:

			if (LoginManager.isLogin(context)) {
				UiManager.switcher(context, UnlockGesturePasswordActivity.class);
			}
			break;
		/** 设置交易密码 --> -108 */
		case -108:
			DialogManager.setTradePwdDialog((Activity) context, msg);
			break;
		case -110:
			DialogManager.bindEmailDialog((Activity) context, msg);
			break;
		case -107:
			DialogManager.bindEmailDialog((Activity) context, msg);
			break;
		/** 签到提示处理 */
		case -1318:
			DialogManager
					.getSignHintDialog((Activity) context, 0, "签到失败", msg,
							"签到失败", new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									MainActivity.startMainWithTab((Activity) context, 1);
								}
							}).show();
			break;
		default:
			// Unlisted codes, including 0 from a missing field, go to the callback instead of a
			// toast, so the callback has to inspect "code" itself.
			responseCallBack.response(jsonObject);
			break;
		}
		
	}
	/**get请求，未处理的返回码也交给回调处理*/
	public static void volleyHttpGetFailResponse(final Context context, Map<String, String> map, final ResponseCallBack responseCallBack, final ErrorListener errorListener) {
		// Same flow as volleyHttpGet except that the JSON is routed through ResultWithFail.
		dialogShow(context);
		map.put("body", "");
		String urlPath = EncryptUtil.encryptUrl(map);
		L.d(TAG, urlPath);
		RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlPath, null, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jsonObject) {
								if (context == null || ((Activity) context).isFinishing()) {
									dialogDissmiss();
								} else {
									dialogDissmiss();
									if (jsonObject != null) {
											ResultWithFail(context, jsonObject, responseCallBack); 
									}
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError errorResponse) {
								dialogDissmiss();
								if (errorListener != null) {
									errorListener.errorCallBack(getErrorMsg(errorResponse));
								}
								errorMsg(context, errorResponse);
							}
						});
		requestQueue.add(jsonObjectRequest);
	}
	
	/**volley请求，只有一次机会，一次之后必须要等到网络请求完成之后才能再次点击对应页面的网络请求按钮*/
	@SuppressWarnings("deprecation")
	public static void volleyHttpGetOnlyOne(final Context context, Map<String, String> map, final ResponseCallBack responseCallBack, final ErrorListener errorListener,final View button) {
		// Disabled before anything else so the button cannot start a second request while this one
		// runs; button must not be null.
		button.setEnabled(false);
		dialogShow(context);
		map.put("body", "");
		String urlPath = EncryptUtil.encryptUrl(map);
		L.d(TAG, urlPath);
		RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlPath, null, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jsonObject) {
								if (context == null || ((Activity) context).isFinishing()) {
									// When the Activity is finishing the button stays disabled,
									// because the enable call is only in the else branch.
									dialogDissmiss();
								} else {
									dialogDissmiss();
									if (jsonObject != null) {
										Result(context, jsonObject, responseCallBack); 
									}
									//延迟使能
									AppUtils.delayEnable((Activity) context, button);
									L.d("请求完毕了，可以再次点击");
								}
								
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError errorResponse) {
								// The error path re-enables the button without checking whether
								// the Activity is finishing.
								dialogDissmiss();
								if (errorListener != null) {
									errorListener.errorCallBack(getErrorMsg(errorResponse));
								}
								errorMsg(context, errorResponse);
								//延迟使能
								AppUtils.delayEnable((Activity) context, button);
								L.d("请求完毕了，可以再次点击");
							}
						});
		// DefaultRetryPolicy takes the initial timeout in ms, the retry count and the backoff
		// multiplier: 500000 ms is 500 seconds, and 0 retries means the request is sent once.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(jsonObjectRequest);
	}
	
	/**volley请求，不重试，未处理的返回码也交给回调处理*/
	@SuppressWarnings("deprecation")
	public static void volleyHttpGetOnlyOneWithFail(final Context context, Map<String, String> map, final ResponseCallBack responseCallBack, final ErrorListener errorListener) {
		// Combines the single-attempt retry policy of volleyHttpGetOnlyOne with ResultWithFail
		// routing, without disabling any button.
		dialogShow(context);
		map.put("body", "");
		String urlPath = EncryptUtil.encryptUrl(map);
		L.d(TAG, urlPath);
		RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlPath, null, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jsonObject) {
								if (context == null || ((Activity) context).isFinishing()) {
									dialogDissmiss();
								} else {
									dialogDissmiss();
									if (jsonObject != null) {
										ResultWithFail(context, jsonObject, responseCallBack); 
									}
								}
								
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError errorResponse) {
								dialogDissmiss();
								if (errorListener != null) {
									errorListener.errorCallBack(getErrorMsg(errorResponse));
								}
								errorMsg(context, errorResponse);
							}
						});
		//设置请求时间
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(jsonObjectRequest);
	}
	
	/**检测接口511状态*/
	public static boolean checkIndexOPT(){
		// Stays false unless the request completes with HTTP 200; any exception while building the
		// URL or connecting leaves it false.
		boolean isConnected = false;
		String urlPath = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("OPT", "511");
			params.put("body", "");
			params.put("deviceType", "2");
			urlPath = EncryptUtil.encryptUrl(params);
			URL url = new URL(urlPath);
			// A blocking HttpURLConnection request, so on Android it must be called off the main
			// thread; no connect or read timeout is set on it.
			HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
			// Only the status code is used; the body is never read before disconnect.
			int responseCode = httpconn.getResponseCode();
			httpconn.disconnect();
			L.d(TAG, urlPath);
			L.d(TAG,"511接口的responseCode>>>>>> "+responseCode +" <<<<<<<<<<<<<<<<<<");
			if (responseCode == 200) {
				isConnected = true;
			} else {
				isConnected = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConnected;
	}
}
