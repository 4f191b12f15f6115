/*
 * Thin wrappers over Glide that load an image URL into an ImageView. The second wrapper shows a
 * default drawable while the image loads and after a load fails.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载（Glide）
 */
public class LogoManager {

    public static void setImageViewBitmap(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载头像：tag标记图片用途，加载前与失败时显示默认图
     */
    public static void setImageViewBitmap(Activity activity, String url, ImageView imageView, String tag, int defaultDrawable) {
        Glide.with(activity).load(url).placeholder(defaultDrawable).error(defaultDrawable).into(imageView);
    }
}
