/*
 * Declares two display texts an implementation supplies, a main item string and a condition
 * string, each given a Context that may be null.
 */
package com.dalbelix.sp2p.entites;

import android.content.Context;
import android.support.annotation.Nullable;

public interface ListItem {

	public CharSequence getItemString(@Nullable Context context);

	public CharSequence getItemConditionString(@Nullable Context context);
}
