/*
 * A text view that slides each new text up from below over 300 ms whenever its text changes while
 * it is laid out and visible.
 */
package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 滚动公告：每次换成新的文字时，新文字从下方滑入。
 */
public class AutoTextView extends TextView {
	private static final long DURATION = 300;

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 还没显示出来时（如构造中）不做动画
		if (getWidth() > 0 && isShown()) {
			// The text starts one full view height below its place (1f relative to itself) and
			// moves up to rest, with no horizontal movement.
			Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
			in.setDuration(DURATION);
			startAnimation(in);
		}
	}
}
