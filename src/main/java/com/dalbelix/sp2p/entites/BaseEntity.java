/*
 * Abstract serializable base that defines the int flags FALSE as 0 and TRUE as 1; getBaseId
 * returns 0 unless a subclass overrides it.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {

	public static final int FALSE = 0;

	public static final int TRUE = 1;

	public long getBaseId() {
		return 0;
	}

}
