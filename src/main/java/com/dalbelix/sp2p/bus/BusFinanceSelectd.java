package com.dalbelix.sp2p.bus;

/**
 * Carries the finance sub-list to show: 0 plans, 1 bids, 2 transfers; 0 until set.
 */
public class BusFinanceSelectd {
	private int selected;

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
