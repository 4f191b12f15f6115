/*
 * WheelView notifies this when a drag, fling or tap starts moving the wheel and when it stops.
 */
package com.dalbelix.sp2p.widget.wheelView.view;

import com.dalbelix.sp2p.widget.wheelView.WheelView;

/**
 * 滚轮开始/停止滚动的监听
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
