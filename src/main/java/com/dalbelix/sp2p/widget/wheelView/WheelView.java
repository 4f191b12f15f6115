/*
 * Shows the current item with two rows above and two below, and changes the current item in whole
 * steps. Dragging moves one item per item height of finger travel, a fling after release keeps
 * stepping on a timer, and a tap on an outer row jumps to it. Each change rebuilds the child views
 * from the adapter and notifies the changing listeners. Scroll listeners hear one start and one
 * finish per gesture. Positions past either end of the data get blank views.
 */
package com.dalbelix.sp2p.widget.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalbelix.sp2p.widget.wheelView.adapters.WheelViewAdapter;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelChangedListener;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列当前项及其上下各两项，当前项在正中，上下拖动或快速滑动切换当前项，
 * 点击上下的项也可直接选中。
 */
public class WheelView extends LinearLayout {
	/** 可见的项数（奇数，当前项居中） */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Converted to pixels in the constructor; for example, 40 dp at density 2 is 80 px.
	 */
	private static final int ITEM_HEIGHT_DP = 40;
	/** 快速滑动时每走一项的间隔 */
	private static final int FLING_STEP_DELAY = 40;

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private final int mItemHeight;
	private final int mTouchSlop;
	private final Paint mLinePaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private VelocityTracker mVelocityTracker;
	private float mDownY;
	private float mLastY;
	/**
	 * Finger travel not yet spent on steps. After each move its magnitude stays below one item
	 * height.
	 */
	private float mDragOffset;
	private boolean mScrolling;
	/**
	 * mFlingSteps is the number of steps left in the current fling; mFlingDirection is +1 or -1.
	 */
	private int mFlingSteps;
	private int mFlingDirection;

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			// The fling stops early when a step changes nothing because an end of the data is
			// reached. The finish is reported either way.
			if (mFlingSteps > 0 && step(mFlingDirection)) {
				mFlingSteps--;
				postDelayed(this, FLING_STEP_DELAY);
			} else {
				mFlingSteps = 0;
				finishScrolling();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		float density = context.getResources().getDisplayMetrics().density;
		mItemHeight = (int) (ITEM_HEIGHT_DP * density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLinePaint.setColor(0xFFE0E0E0);
		mLinePaint.setStrokeWidth(Math.max(1, density));
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		// Resets to item 0 without notifying the changing listeners.
		mCurrentItem = 0;
		rebuild();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 设置当前项，超出范围时取最近的一项；当前项改变时通知 OnWheelChangedListener。
	 */
	public void setCurrentItem(int index) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		// Clamped to the data: with 10 items, 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
		if (index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		rebuild();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** 重新排列可见的项，当前项放在正中，超出数据范围的位置留空 */
	private void rebuild() {
		removeAllViews();
		int half = VISIBLE_ITEMS / 2;
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
			View item;
			if (i >= 0 && i < count) {
				item = mAdapter.getItem(i, this);
				// A returned view may still have a parent. It is detached because addView throws
				// for a view that already has one.
				if (item.getParent() instanceof ViewGroup) {
					((ViewGroup) item.getParent()).removeView(item);
				}
			} else {
				item = new View(getContext());
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
		}
	}

	private boolean step(int delta) {
		int old = mCurrentItem;
		setCurrentItem(mCurrentItem + delta);
		// Returns false at either end of the data, which is what ends a fling.
		return mCurrentItem != old;
	}

	private void startScrolling() {
		if (!mScrolling) {
			mScrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (mScrolling) {
			mScrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 项本身不处理触摸，全部由滚轮处理
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mAdapter == null) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running fling. mScrolling stays true, so this gesture's end
			// reports the finish.
			removeCallbacks(mFlingRunnable);
			mFlingSteps = 0;
			mDownY = event.getY();
			mLastY = mDownY;
			mDragOffset = 0;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mDragOffset += event.getY() - mLastY;
			mLastY = event.getY();
			if (!mScrolling && Math.abs(event.getY() - mDownY) > mTouchSlop) {
				startScrolling();
			}
			// 手指下移一项高度，显示上一项
			while (mDragOffset >= mItemHeight) {
				mDragOffset -= mItemHeight;
				step(-1);
			}
			// Example: with 80 px items, an offset of -170 takes two steps forward and leaves -10.
			while (mDragOffset <= -mItemHeight) {
				mDragOffset += mItemHeight;
				step(1);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mScrolling) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getYVelocity();
				// Steps are the speed divided by ten item heights per second; 1600 px/s with 80 px
				// items gives 2. A downward finger (positive velocity) steps back toward earlier
				// items.
				mFlingSteps = (int) (Math.abs(velocity) / (mItemHeight * 10));
				mFlingDirection = velocity > 0 ? -1 : 1;
				post(mFlingRunnable);
			} else {
				// 点击某一项，直接选中
				int row = (int) (event.getY() / mItemHeight);
				startScrolling();
				step(row - VISIBLE_ITEMS / 2);
				finishScrolling();
			}
			recycleTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			finishScrolling();
			recycleTracker();
			break;
		}
		return true;
	}

	private void recycleTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mFlingRunnable);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 当前项上下各画一条线
		int top = VISIBLE_ITEMS / 2 * mItemHeight;
		canvas.drawLine(0, top, getWidth(), top, mLinePaint);
		canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
	}
}
