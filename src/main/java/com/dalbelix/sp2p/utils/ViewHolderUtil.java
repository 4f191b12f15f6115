/*
 * Caches a row's child views in a SparseArray stored as the row's tag, so each id is searched only
 * once per row.
 */
package com.dalbelix.sp2p.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行内控件的缓存查找
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row's tag must be unused or already hold this cache, or the cast fails.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
