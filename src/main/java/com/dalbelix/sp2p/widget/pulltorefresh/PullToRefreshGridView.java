/*
 * Gives PullToRefreshBase a HeaderGridView and tells it when the grid sits at its top or bottom
 * edge, so a pull can start there. An empty adapter, or a grid with no laid-out children, counts
 * as ready at both ends.
 */
package com.dalbelix.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可下拉刷新的 HeaderGridView。
 */
public class PullToRefreshGridView extends PullToRefreshBase<HeaderGridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
		return new HeaderGridView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		HeaderGridView gv = getRefreshableView();
		if (gv.getCount() == 0 || gv.getChildCount() == 0) {
			return true;
		}
		// Ready at the top only when item 0 is showing and its top edge has not scrolled above the
		// top padding.
		return gv.getFirstVisiblePosition() == 0 && gv.getChildAt(0).getTop() >= gv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		HeaderGridView gv = getRefreshableView();
		if (gv.getCount() == 0 || gv.getChildCount() == 0) {
			return true;
		}
		View last = gv.getChildAt(gv.getChildCount() - 1);
		// Ready at the bottom only when the final item is showing and its bottom edge lies inside
		// the bottom padding.
		return gv.getLastVisiblePosition() == gv.getCount() - 1
				&& last.getBottom() <= gv.getHeight() - gv.getPaddingBottom();
	}
}
