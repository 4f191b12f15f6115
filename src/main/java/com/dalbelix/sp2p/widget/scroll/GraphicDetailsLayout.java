/*
 * Stacks fragments top to bottom inside one vertical LinearLayout that scrolls as a whole.
 * addFragment builds one frame per fragment and adds all of them in a single transaction.
 */
package com.dalbelix.sp2p.widget.scroll;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 图文详情：把几个 Fragment 自上而下排在一个可滚动的区域里（如商品简介在上，图文详情在下）。
 */
public class GraphicDetailsLayout extends ScrollView {
	private LinearLayout container;

	public GraphicDetailsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		// ScrollView takes a single direct child, so every fragment frame goes into this
		// container.
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 按数组顺序依次放入各 Fragment
	 */
	public void addFragment(Fragment[] fragments, FragmentManager fm) {
		FragmentTransaction ft = fm.beginTransaction();
		for (Fragment fragment : fragments) {
			FrameLayout frame = new FrameLayout(getContext());
			// FragmentTransaction.add places a fragment by container id, so each frame needs its
			// own generated id to receive its own fragment.
			frame.setId(ViewCompat.generateViewId());
			container.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			ft.add(frame.getId(), fragment);
		}
		// commit only schedules the transaction, so the fragment views attach later on the main
		// thread, not when this returns.
		ft.commit();
	}
}
