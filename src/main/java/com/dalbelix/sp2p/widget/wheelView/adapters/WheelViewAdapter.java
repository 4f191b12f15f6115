package com.dalbelix.sp2p.widget.wheelView.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器
 */
public interface WheelViewAdapter {
	int getItemsCount();

	/**
	 * 返回第 index 项的 View
	 */
	View getItem(int index, ViewGroup parent);
}
