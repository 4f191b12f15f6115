/*
 * Supplies two settings: a debug flag that is fixed at false, and the root URL, which needs
 * BaseApplication.onCreate to have run first.
 */
package com.dalbelix.sp2p.common;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;

/**
 * 服务器配置
 */
public class ServiceConfig {

    /** 是否调试模式，调试模式下启动时不检查更新 */
    public static boolean isDebugMode() {
        return false;
    }

    /** 服务器根地址，以/结尾，取自字符串资源root_url */
    public static String getRootUrl() {
        return BaseApplication.getInstance().getString(R.string.root_url);
    }
}
