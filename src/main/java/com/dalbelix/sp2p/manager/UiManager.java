/*
 * Starts screens from an Intent built for a target class, and every overload ends in the
 * four-argument switcher. Map values are copied into extras by their runtime type. For an
 * activity, it uses startActivityForResult when requestCode is zero or more and startActivity
 * otherwise. Outside an activity, it adds FLAG_ACTIVITY_NEW_TASK, which Android requires there.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

/**
 * 界面跳转管理
 */
public class UiManager {

    public static void switcher(Context context, Class<?> cls) {
        // -1 marks that no result is wanted.
        switcher(context, null, cls, -1);
    }

    public static void switcher(Context context, Class<?> cls, int requestCode) {
        switcher(context, null, cls, requestCode);
    }

    public static void switcher(Context context, Map<String, Object> map, Class<?> cls) {
        switcher(context, map, cls, -1);
    }

    /**
     * 跳转界面，map中的值按各自类型放入Intent；requestCode不小于0且context为Activity时等待结果
     */
    public static void switcher(Context context, Map<String, Object> map, Class<?> cls, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                // The checks run in order, so a value that is both a listed type and Serializable
                // takes the typed putExtra. Null values and values of any other type are skipped
                // without error.
                if (value instanceof String) {
                    intent.putExtra(entry.getKey(), (String) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(entry.getKey(), (Integer) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(entry.getKey(), (Boolean) value);
                } else if (value instanceof Long) {
                    intent.putExtra(entry.getKey(), (Long) value);
                } else if (value instanceof Double) {
                    intent.putExtra(entry.getKey(), (Double) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(entry.getKey(), (Serializable) value);
                }
            }
        }
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Outside an activity no result can be delivered, so requestCode is ignored on this
            // path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
