/*
 * Gives PullToRefreshBase a ScrollView for caller-added content and reports the top and bottom
 * edges from the scroll offset.
 */
package com.dalbelix.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新的 ScrollView，内容由调用方加到 getRefreshableView() 里。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView sv = new ScrollView(context);
		// Stretches content shorter than the view to fill it.
		sv.setFillViewport(true);
		return sv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView sv = getRefreshableView();
		View child = sv.getChildAt(0);
		if (child == null) {
			return true;
		}
		// Example: scrollY 600 plus height 800 reaches a child of height 1400, so it is ready. A
		// missing child also counts as ready.
		return sv.getScrollY() + sv.getHeight() >= child.getHeight();
	}
}
