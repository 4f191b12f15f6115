/*
 * Sets the status bar to a color resource.
 */
package com.dalbelix.sp2p.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

/**
 * 状态栏颜色
 */
public class SystemStatusUtil {

    public static void setTranslucentStatus(Activity activity, int colorRes) {
        // setStatusBarColor exists only from API 21, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
