/*
 * A small stand-in for the com.github.lzyzsd circleprogress library, written for this project: only the
 * members the app calls.
 */
package com.github.lzyzsd.circleprogress;

import android.content.res.Resources;
import android.util.TypedValue;

public final class Utils {

    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
