/*
 * Holds the list shared by the ListView adapters. Subclasses read list in getView, while addData
 * and clearAdapter change it in place and then tell the view to redraw. getItemId simply returns
 * the position.
 */
package com.dalbelix.sp2p.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseP2pAdapter<T> extends BaseAdapter {
    protected Context ct;
    protected LayoutInflater inflater;
    protected List<T> list;

    public BaseP2pAdapter(Context ct, List<T> list) {
        this.ct = ct;
        this.inflater = LayoutInflater.from(ct);
        this.list = list;
    }

    public List<T> getData() {
        return list;
    }

    /** 追加数据并刷新 */
    public void addData(List<T> data) {
        // The list given to the constructor is changed in place, so it must be mutable and
        // non-null. Any other holder of that same list sees the added items.
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
