/*
 * Logs a JSON object indented by two spaces, and falls back to its compact form if indenting
 * throws.
 */
package com.dalbelix.sp2p.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把返回的JSON按缩进格式打印到日志
 */
public class PrintJson {

    public static void print(JSONObject jsonObject, String tag) {
        try {
            L.d(tag, jsonObject.toString(2));
        } catch (JSONException e) {
            L.d(tag, jsonObject.toString());
        }
    }
}
