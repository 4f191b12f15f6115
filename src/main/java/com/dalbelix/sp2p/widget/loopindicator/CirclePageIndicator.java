/*
 * Draws one circle per page of the attached ViewPager, filled for the current page and outlined
 * for the rest, and redraws when the pager reports a newly selected page. Measuring asks for just
 * enough height for one dot plus padding, and drawing reads the page count and current item from
 * the pager each time.
 */
package com.dalbelix.sp2p.widget.loopindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页实心。
 */
public class CirclePageIndicator extends View {
	private ViewPager mViewPager;
	private final float mRadius;
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mFillPaint.setColor(0xFFFFFFFF);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setStrokeWidth(density);
		mStrokePaint.setColor(0xFFFFFFFF);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 2 the radius is 6px, so the wanted height is 12px plus 1 plus the vertical
		// padding.
		int height = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// With no pager, no adapter or no pages, nothing is drawn.
		if (count == 0) {
			return;
		}
		// 圆点间距为 3 倍半径，整体水平居中
		float step = mRadius * 3;
		// With 5 pages, a 6px radius and a 300px width, step is 18, the dots span 72px, and the
		// centers run from 114 to 186.
		float left = (getWidth() - step * (count - 1)) / 2;
		float cy = getHeight() / 2f;
		int current = mViewPager.getCurrentItem();
		for (int i = 0; i < count; i++) {
			float cx = left + step * i;
			canvas.drawCircle(cx, cy, mRadius, i == current ? mFillPaint : mStrokePaint);
		}
	}
}
