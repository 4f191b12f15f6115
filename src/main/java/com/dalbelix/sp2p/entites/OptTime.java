/*
 * Serializable wrapper around one long time value, 0 until setTime runs.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

public class OptTime implements Serializable{

	long time;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
	
	
}
