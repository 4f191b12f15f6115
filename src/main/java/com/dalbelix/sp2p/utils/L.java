/*
 * Logging helpers over android.util.Log; the one-argument methods log under the fixed tag "sp2p",
 * and the two-argument ones log under the caller's tag.
 */
package com.dalbelix.sp2p.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {
    private static final String TAG = "sp2p";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
