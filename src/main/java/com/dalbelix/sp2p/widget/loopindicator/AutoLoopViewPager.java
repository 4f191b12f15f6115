/*
 * Posts scrollTask on the view's handler every interval milliseconds; each run advances one page
 * with animation, or jumps without animation from the last page back to the first, then reposts
 * itself. Touches pause it: the task is removed on press and reposted on release or cancel.
 * Detaching from the window removes it until the view is attached again. The constructor swaps
 * ViewPager's private scroller for DurationScroller, so only these timed page turns are slowed or
 * sped up by the factor.
 */
package com.dalbelix.sp2p.widget.loopindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页，最后一页之后回到第一页；
 * 手指按住时暂停，松开后继续。
 */
public class AutoLoopViewPager extends ViewPager {
	private long interval = 3000;
	private boolean autoScroll;
	private boolean boundaryCaching;
	private DurationScroller scroller;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With no adapter or a single page nothing moves, but the task still reposts, so it
			// carries on once pages exist.
			int count = adapter == null ? 0 : adapter.getCount();
			if (count > 1) {
				if (boundaryCaching) {
					// 所有页都留在缓存里，从最后一页回到第一页时不用重建
					setOffscreenPageLimit(count - 1);
				}
				// With 4 pages at index 3, next is 4, so it jumps straight to page 0.
				int next = getCurrentItem() + 1;
				if (next >= count) {
					setCurrentItem(0, false);
				} else {
					if (scroller != null) {
						// The flag is on only around this call: a smooth setCurrentItem starts the
						// scroller during the call, so the factor applies to this turn and not to
						// swipes.
						scroller.autoScrolling = true;
					}
					setCurrentItem(next, true);
					if (scroller != null) {
						scroller.autoScrolling = false;
					}
				}
			}
			postDelayed(this, interval);
		}
	};

	public AutoLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			// 换成可调整时长的 Scroller，用于自动翻页
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			scroller = new DurationScroller(context, (Interpolator) interpolator.get(null));
			field.set(this, scroller);
		} catch (Exception e) {
			scroller = null;
		}
	}

	/**
	 * 为 true 时把所有页都留在缓存中（含首尾两页）
	 */
	public void setBoundaryCaching(boolean flag) {
		boundaryCaching = flag;
	}

	/**
	 * 自动翻页的滑动时长为默认时长的 factor 倍
	 */
	public void setAutoScrollDurationFactor(double factor) {
		if (scroller != null) {
			scroller.factor = factor;
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing first keeps a second call from queuing two tasks.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, interval);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (autoScroll) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				removeCallbacks(scrollTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				removeCallbacks(scrollTask);
				postDelayed(scrollTask, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			removeCallbacks(scrollTask);
			postDelayed(scrollTask, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	private static class DurationScroller extends Scroller {
		double factor = 1;
		boolean autoScrolling;

		DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// A 400ms turn with factor 2.5 runs for 1000ms.
			super.startScroll(startX, startY, dx, dy, autoScrolling ? (int) (duration * factor) : duration);
		}
	}
}
