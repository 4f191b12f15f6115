/*
 * Builds a horizontal row of two TextViews in code: a label at its natural width on the left, and
 * a right-aligned value that fills the rest. The label comes from android:text in the layout or
 * from setLabel, the value from setText.
 */
package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行“标签 + 值”：左边是标签，右边是值。布局里的 android:text 作为标签文字。
 */
public class LabelTextRow extends LinearLayout {
	private TextView labelView;
	private TextView valueView;

	public LabelTextRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		labelView = new TextView(context);
		labelView.setTextSize(15);
		labelView.setTextColor(0xFF333333);
		addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		valueView = new TextView(context);
		valueView.setTextSize(15);
		valueView.setTextColor(0xFF666666);
		valueView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// Zero width with weight 1 gives the value all the width left after the label.
		addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

		// Reads only android:text from the layout attributes; the TypedArray must be recycled
		// after use.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		CharSequence label = a.getText(0);
		a.recycle();
		if (label != null) {
			labelView.setText(label);
		}
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}

	public void setText(CharSequence text) {
		valueView.setText(text);
	}

	public TextView getValueView() {
		return valueView;
	}
}
