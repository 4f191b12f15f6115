/*
 * Holds the state the whole app shares: one Volley request queue, the gesture-lock helper and the
 * id of the logged-in user. onCreate stores the static instance, so getInstance returns null until
 * it has run. Login state is only whether userId is non-empty. setUserId, isUserLogin, getUserId_2
 * and exit all read or write that one field, and exit also clears the stored gesture lock.
 */
package com.dalbelix.sp2p;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.LockPatternUtils;
import com.dalbelix.sp2p.utils.StringUtils;

/**
 * 全局Application：网络请求队列、当前登录用户、手势密码
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    /** Volley请求队列 */
    private RequestQueue requestQueue;
    /** 手势密码工具 */
    private LockPatternUtils lockPatternUtils;
    /** 当前登录用户的id（未加密），未登录时为空 */
    private String userId = "";

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
        lockPatternUtils = new LockPatternUtils(this);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public LockPatternUtils getLockPatternUtils() {
        return lockPatternUtils;
    }

    public void setUserId(String userId) {
        // Null is stored as an empty string, so isUserLogin and getUserId_2 never see a null id.
        this.userId = userId == null ? "" : userId;
    }

    /**
     * 请求参数userId：加密后的用户id，未登录时为空串
     */
    public String getUserId_2() {
        if (StringUtils.isEmpty(userId)) {
            return "";
        }
        // Long.valueOf throws NumberFormatException if the stored id is not a plain decimal
        // number. Otherwise the id is signed with the "user" tag before it goes into a request.
        return EncryptUtil.addSign(Long.valueOf(userId), "user");
    }

    public boolean isUserLogin() {
        return !StringUtils.isEmpty(userId);
    }

    /**
     * 退出登录：清除用户和手势密码
     */
    public void exit() {
        userId = "";
        lockPatternUtils.clearLock();
    }
}
