/*
 * Stacks a hidden header hint, the subclass's refreshable view with all the remaining height, and
 * a hidden footer hint. onInterceptTouchEvent watches the child's touches and starts a drag once
 * checkStartDrag sees a mostly vertical move past the touch slop, in a direction that Mode allows
 * and the subclass reports ready for. From then on onTouchEvent updates the hint and, on a release
 * past mThreshold, startRefreshing calls the listener. While mRefreshing is set, both touch
 * methods return false and all touches go to the child until onRefreshComplete clears it.
 */
package com.dalbelix.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载的基类：竖直的 LinearLayout，中间是可刷新的 View，上下各有一行提示文字。
 * 可刷新的 View 已在顶部（或底部）时，手指继续下拉（或上拉）超过阈值后松开，
 * 按 Mode 的允许调用 onPullDownToRefresh（或 onPullUpToRefresh），直到 onRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 松手时需要超过的拖动距离（dp） */
	private static final int PULL_THRESHOLD_DP = 48;

	private T mRefreshableView;
	private TextView mHeaderTv;
	private TextView mFooterTv;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private final int mTouchSlop;
	private final int mThreshold;
	private float mInitialX;
	private float mInitialY;
	private boolean mIsBeingDragged;
	/** true 为从顶部下拉，false 为从底部上拉 */
	private boolean mPullFromStart;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 48dp at density 3 is 144px.
		mThreshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);

		mHeaderTv = createHintView(context);
		addView(mHeaderTv);
		mRefreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 lets the refreshable view take all the height left by the two
		// hint rows.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mFooterTv = createHintView(context);
		addView(mFooterTv);
	}

	private TextView createHintView(Context context) {
		TextView tv = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(13);
		tv.setTextColor(0xFF999999);
		tv.setVisibility(View.GONE);
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的 View 已滚到顶部 */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新的 View 已滚到底部 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	/**
	 * 结束刷新状态，隐藏提示文字。
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		// Also used after a drag that is released short of the threshold or cancelled, to hide the
		// hint.
		mIsBeingDragged = false;
		mHeaderTv.setVisibility(View.GONE);
		mFooterTv.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		// Returning true once a drag starts takes the rest of the gesture away from the child.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 子 View 没有接收的按下：在可拉动的位置才接收后续事件
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			return (mMode.permitsPullFromStart() && isReadyForPullStart())
					|| (mMode.permitsPullFromEnd() && isReadyForPullEnd());
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkStartDrag(ev);
			}
			if (mIsBeingDragged) {
				showPullHint(pullDistance(ev) >= mThreshold);
			}
			// Move events are consumed here even before a drag has started.
			return true;
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// The distance is measured from the press point, not from where the drag began.
				if (pullDistance(ev) >= mThreshold) {
					startRefreshing();
				} else {
					onRefreshComplete();
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				onRefreshComplete();
			}
			return false;
		}
		return false;
	}

	private void checkStartDrag(MotionEvent ev) {
		float dy = ev.getY() - mInitialY;
		float dx = ev.getX() - mInitialX;
		// With a 24px slop, a move of 30px down and 10px sideways qualifies; 20px down, or 30px
		// down and 40px sideways, does not.
		if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return;
		}
		if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
			mPullFromStart = true;
			mIsBeingDragged = true;
		} else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
			mPullFromStart = false;
			mIsBeingDragged = true;
		}
	}

	private float pullDistance(MotionEvent ev) {
		float dy = ev.getY() - mInitialY;
		// Positive in the pull direction: for an upward pull, moving 150px up gives 150.
		return mPullFromStart ? dy : -dy;
	}

	private void showPullHint(boolean beyondThreshold) {
		if (mPullFromStart) {
			mHeaderTv.setText(beyondThreshold ? "松开刷新" : "下拉刷新");
			mHeaderTv.setVisibility(View.VISIBLE);
		} else {
			mFooterTv.setText(beyondThreshold ? "松开加载" : "上拉加载更多");
			mFooterTv.setVisibility(View.VISIBLE);
		}
	}

	private void startRefreshing() {
		// Set before the listener runs; touches are ignored until onRefreshComplete.
		mRefreshing = true;
		if (mPullFromStart) {
			mHeaderTv.setText("正在刷新...");
			mHeaderTv.setVisibility(View.VISIBLE);
			if (mOnRefreshListener2 != null) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		} else {
			mFooterTv.setText("正在加载...");
			mFooterTv.setVisibility(View.VISIBLE);
			if (mOnRefreshListener2 != null) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
