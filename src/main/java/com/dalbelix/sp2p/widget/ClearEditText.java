/*
 * Shows a clear icon at the right end of the field only while it has focus and holds text, and
 * empties the field when a touch is released over that icon. The constructor picks and sizes the
 * icon, the focus and text callbacks both call updateClearIcon to add or remove it, and
 * onTouchEvent hit-tests it horizontally.
 */
package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容。
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 布局里给了右侧图标就用它，否则用系统的清除图标
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// setCompoundDrawables uses the drawable's own bounds, so they are set here; with 30px
		// text the icon is 36x36px.
		int size = (int) (getTextSize() * 1.2f);
		mClearDrawable.setBounds(0, 0, size, size);
		updateClearIcon();
	}

	private void updateClearIcon() {
		// onTextChanged can run from the EditText constructor before mClearDrawable is assigned.
		if (mClearDrawable == null) {
			return;
		}
		boolean visible = isFocused() && getText().length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are passed back unchanged, so only the right slot
		// changes.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// 点在右侧图标范围内
			boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight();
			// The icon span runs from where the total right padding starts to where the plain
			// right padding starts; the vertical position is not checked.
			if (onIcon) {
				// Emptying the text goes through onTextChanged, which hides the icon again.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
