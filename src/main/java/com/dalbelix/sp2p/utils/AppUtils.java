/*
 * Reads the installed version name, and re-enables a view 500 ms later so that a tapped button can
 * be used again.
 */
package com.dalbelix.sp2p.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

/**
 * 应用信息
 */
public class AppUtils {

    /** 当前版本名，如 1.0.0 */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty string instead of an exception.
            return "";
        }
    }

    /** 稍后重新启用按钮，防止连续点击 */
    public static void delayEnable(final Activity activity, final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips re-enabling the view when the activity is already finishing.
                if (!activity.isFinishing()) {
                    view.setEnabled(true);
                }
            }
        }, 500);
    }
}
