/*
 * Static helpers for blank checks, number parsing, DecimalFormat-based money and decimal
 * formatting, period unit names and masking the middle characters of a string.
 */
package com.dalbelix.sp2p.utils;

import java.text.DecimalFormat;

/**
 * 字符串与数字格式
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        // Blank text and the literal "null" both count as empty.
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    /** 保留两位小数，如 1234.5 -> 1234.50 */
    public static String formatDouble(double d) {
        return new DecimalFormat("0.00").format(d);
    }

    /** 最多保留两位小数，去掉末尾的0，如 6.50 -> 6.5 */
    public static String formatDouble2(double d) {
        return new DecimalFormat("0.##").format(d);
    }

    /** 金额：千分位，两位小数，如 12345.6 -> 12,345.60 */
    public static String setAmount(double d) {
        return new DecimalFormat("#,##0.00").format(d);
    }

    public static String setAmount(String s) {
        // Unparseable text becomes 0, so it shows as "0.00".
        return setAmount(parseDouble(s));
    }

    /** 按给定格式格式化数字，如 ("#0.0", 8.25) -> 8.3 */
    public static String getSpecificFormat(String pattern, double d) {
        return new DecimalFormat(pattern).format(d);
    }

    /** 不是数字时为0 */
    public static double parseDouble(String s) {
        try {
            // A null s throws inside the try and also yields 0, and surrounding spaces are
            // trimmed; for example, " 3.5 " gives 3.5.
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 不是整数时为0 */
    public static int parseInteger(String s) {
        try {
            // Decimals are rejected too; for example, "12.5" gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 期限单位：-1 年，0 个月，1 天 */
    public static String getPeriodUnit(int unit) {
        // Any value other than -1 or 1 falls through to months.
        switch (unit) {
            case -1:
                return "年";
            case 1:
                return "天";
            default:
                return "个月";
        }
    }

    /** 隐藏手机号中间四位，如 13812345678 -> 138****5678 */
    public static String parse3_4Hint(String phone) {
        return parseHint(phone, 3, 4);
    }

    /** 保留前start位与后end位，中间每位换成* */
    public static String parseHint(String s, int start, int end) {
        // A string too short to mask is returned unchanged, as is null; for example, "1234567"
        // with 3 and 4 stays as it is.
        if (s == null || s.length() <= start + end) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, start));
        // Each position between the kept ends becomes one '*'; for example, "abcdefghij" with 2
        // and 3 gives "ab*****hij".
        for (int i = start; i < s.length() - end; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - end)).toString();
    }
}
