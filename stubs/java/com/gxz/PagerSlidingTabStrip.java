/*
 * A small stand-in for the com.gxz PagerSlidingTabStrip library, written for this project: it hands on to
 * the served com.astuetz.PagerSlidingTabStrip, which has the members the app calls (setViewPager,
 * setOnPageChangeListener).
 */
package com.gxz;

import android.content.Context;
import android.util.AttributeSet;

public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
