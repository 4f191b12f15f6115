/*
 * Tracks a current and next page index for a pager of titles held in CONTENT, and computes
 * neighbouring indexes. next wraps to 0 once the index reaches CONTENT.length, and before clamps
 * at 0.
 */
package com.dalbelix.sp2p.manager;

/**
 * fragment 切换 管理类
 */
public class ViewPagerFragmentManager {
	private String[] CONTENT;
	private int currentItem;
	private int nextItem;
	
	
	
	public ViewPagerFragmentManager() {
		super();
	}

	public ViewPagerFragmentManager(String[] cONTENT) {
		super();
		CONTENT = cONTENT;
	}

	public String[] getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String[] cONTENT) {
		CONTENT = cONTENT;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	public int getNextItem() {
		return nextItem;
	}

	public void setNextItem(int nextItem) {
		this.nextItem = nextItem;
	}
	
	/**
	 * Needs CONTENT to be set first. With three titles, 3 gives 0 and 1 gives 2.
	 */
	public int next(int currentItem){
		return currentItem >= CONTENT.length ? 0 : currentItem + 1;
	}
	
	/**
	 * Never goes below zero, so 0 and any negative input both give 0.
	 */
	public int before(int currentItem){
		return currentItem <= 0 ? 0 : currentItem - 1;
	}
}
