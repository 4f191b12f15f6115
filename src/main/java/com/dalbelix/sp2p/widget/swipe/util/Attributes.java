/*
 * Defines the swipe mode enum with Single and Multiple values.
 */
package com.dalbelix.sp2p.widget.swipe.util;

public class Attributes {
	public enum Mode {
		Single, Multiple
	}
}
