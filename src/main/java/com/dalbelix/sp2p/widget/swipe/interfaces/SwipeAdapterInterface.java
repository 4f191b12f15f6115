package com.dalbelix.sp2p.widget.swipe.interfaces;

/**
 * Implemented by adapters so callers can request a layout id per position.
 */
public interface SwipeAdapterInterface {
	/**
	 * return the layout resource id
	 * 
	 * @param position
	 *            the position of the adapter
	 * @return the layout resource id
	 */
	public int getSwipeLayoutResourceId(int position);

	public void notifyDatasetChanged();
}
