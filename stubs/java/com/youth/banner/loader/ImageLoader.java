/*
 * A small stand-in for the com.youth.banner library, written for this project: only the members the app
 * calls.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner image (as given to Banner.setImages) into its ImageView. */
public interface ImageLoader {

    void displayImage(Context context, Object path, ImageView imageView);
}
