/*
 * Checks login state and sends the login and SMS-code requests through NetWorkUtil, with one OPT
 * code per endpoint. On a successful login it decodes the returned user id into BaseApplication
 * and saves the account, the encrypted password and the type in SpUtils. It then posts BusUser,
 * runs the caller's callback, opens MainActivity when needed and finishes the activity. The short
 * login overload reuses the type saved by the last success, so it depends on that save.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.gesture.UnlockGesturePasswordActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.T;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * 登录管理：登录状态、登录、短信验证码
 */
public class LoginManager {
    /** 登录接口 */
    private static final String OPT_LOGIN = "901";
    /** 短信验证码接口 */
    private static final String OPT_SMS_CODE = "902";

    /**
     * 是否已登录，未登录时打开登录界面
     */
    public static boolean isLogin(Context context) {
        // When this returns false, LoginActivity has already been opened, so callers should only
        // stop and not navigate again.
        if (BaseApplication.getInstance().isUserLogin()) {
            return true;
        }
        UiManager.switcher(context, LoginActivity.class);
        return false;
    }

    /** 手机号：1开头的11位数字 */
    public static boolean isMobiPhoneNum(String phone) {
        // The pattern needs a 1, then a digit from 3 to 9, then nine more digits. "13812345678"
        // passes, "12812345678" fails on its second digit, and a 10-digit number fails on length.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /** 用保存的登录类型登录（手势密码解锁后自动登录） */
    public static void login(Activity activity, String account, String pwd, LoginListener loginListener, ErrorListener errorListener) {
        // Falls back to "1" when no type has been saved, as happens before the first successful
        // login.
        login(activity, account, pwd, loginListener, errorListener, (String) SpUtils.get(activity, "type", "1"));
    }

    /**
     * 登录，pwd为加密后的密码，type 1 个人 2 企业；成功后保存用户、账号、密码与类型，通知各界面并返回
     */
    public static void login(final Activity activity, final String account, final String pwd, final LoginListener loginListener,
                             final ErrorListener errorListener, final String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", OPT_LOGIN);
        map.put("name", account);
        map.put("pwd", pwd);
        map.put("type", type);
        NetWorkUtil.volleyHttpGetFailResponse(activity, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Any code other than 1 counts as failure and shows the server's msg. This
                // includes a missing code, which optInt reads as 0.
                if (obj.optInt("code") != 1) {
                    T.showToast(activity, obj.optString("msg"));
                    if (errorListener != null) {
                        errorListener.onErrorResponse();
                    }
                    return;
                }
                // Appending "" always produces a non-null String, whatever decodeSign returns.
                String userId = EncryptUtil.decodeSign(obj.optString("userId"), "user") + "";
                BaseApplication.getInstance().setUserId(userId);
                // These saves let the short overload log in again later. The type saved here is
                // what the five-argument login reads back.
                SpUtils.put(activity, "account", account);
                SpUtils.put(activity, "password", pwd);
                SpUtils.put(activity, "type", type);
                // BusUser is posted before the callback and before finish, so subscribers hear of
                // the login while this activity is still open.
                EventBus.getDefault().post(new BusUser());
                if (loginListener != null) {
                    loginListener.callBack();
                }
                // 手势解锁后进入首页，登录界面返回到来时的界面（没有时进入首页，如从手势界面的“其他账户登录”来）
                if (activity instanceof UnlockGesturePasswordActivity || activity.isTaskRoot()) {
                    UiManager.switcher(activity, MainActivity.class);
                }
                // finish runs on every success, whether or not MainActivity was started.
                activity.finish();
            }
        }, new NetWorkUtil.ErrorListener() {
            @Override
            public void errorCallBack(String msg) {
                // Network failures reach errorListener without a toast from this method, unlike
                // server-side failures above.
                if (errorListener != null) {
                    errorListener.onErrorResponse();
                }
            }
        });
    }

    /**
     * 获取短信验证码，scene 为 register 或 forgetPwd
     */
    public static void getVerficationCode(Activity activity, String phone, String scene, final GetVerficationCodeListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", OPT_SMS_CODE);
        map.put("mobile", phone);
        map.put("scene", scene);
        NetWorkUtil.volleyHttpGet(activity, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // This method reads nothing from the response before calling listener, which must
                // not be null.
                listener.callBack();
            }
        }, null);
    }

    public interface LoginListener {
        void callBack();
    }

    public interface ErrorListener {
        void onErrorResponse();
    }

    public interface GetVerficationCodeListener {
        void callBack();
    }
}
