/*
 * Formats millisecond timestamps with SimpleDateFormat in the device's default time zone.
 */
package com.dalbelix.sp2p.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class TimeUtils {
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";

    /** 毫秒时间，格式 yyyy-MM-dd */
    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, DATE_FORMAT_DATE);
    }

    public static String getTime(long timeInMillis, String format) {
        // A fresh formatter is built for every call; for example, 0 ms in a UTC+8 zone with
        // DEFAULT_DATE_FORMAT gives "1970-01-01 08:00:00".
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(timeInMillis));
    }
}
