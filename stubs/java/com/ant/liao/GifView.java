/*
 * A small stand-in for the com.ant.liao GifView library, written for this project: only the members the app
 * calls. It shows the gif resource's first frame, as the library does with COVER until the rest is decoded;
 * the app's gif has a single frame.
 */
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    /** How the image is shown while the gif is decoded; COVER shows the first frame at once. */
    public enum GifImageType {
        COVER
    }

    private int showWidth = -1;
    private int showHeight = -1;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(int resId) {
        setImageResource(resId);
    }

    /** Shows the image at this size in pixels. */
    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        setScaleType(ScaleType.FIT_XY);
        requestLayout();
    }

    public void setGifImageType(GifImageType type) {
        // COVER, the only type, is how this view always shows the image: nothing to change.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0 && showHeight > 0) {
            setMeasuredDimension(showWidth, showHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
