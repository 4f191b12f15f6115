package com.dalbelix.sp2p.entites;

import com.p_v.flexiblecalendar.entity.Event;

/**
 * A calendar marker drawn in one colour.
 */
public class CustomEvent implements Event {
	private int color;
	public CustomEvent(int color) {
		this.color = color;
	}
	@Override
	public int getColor() {
		return color;
	}
}
