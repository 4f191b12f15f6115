/*
 * Builds wheel items lazily and then keeps them. The first time getItem asks for an index, it
 * creates a TextView, stores it in itemViews, appends it to arrayList and returns it. Later calls
 * return that same view. Text and size are fixed when the view is created, so currentItem only
 * affects views not yet built.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.widget.wheelView.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的文字适配器：每项一个 TextView，文字由子类的 getItemText 给出。
 * 当前项用 maxsize 字号，其余用 minsize；建好的 TextView 都放在 getTestViews() 的列表里，
 * 供对话框按选中的文字调整字号。
 */
public abstract class WheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected List<?> list;
	private int currentItem;
	private int maxsize;
	private int minsize;
	private ArrayList<View> arrayList = new ArrayList<View>();
	/** 按下标缓存已建好的项 */
	private View[] itemViews;

	protected WheelTextAdapter(Context context, List<?> list, int currentItem, int maxsize, int minsize) {
		this.context = context;
		this.list = list;
		this.currentItem = currentItem;
		this.maxsize = maxsize;
		this.minsize = minsize;
		// The cache is sized once from the list. If the list later grows, indexes past this size
		// throw ArrayIndexOutOfBoundsException in getItem, and a null list throws right here.
		itemViews = new View[list.size()];
	}

	/**
	 * 第 index 项显示的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public View getItem(int index, ViewGroup parent) {
		if (itemViews[index] == null) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setTextColor(0xFF333333);
			tv.setText(getItemText(index));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentItem ? maxsize : minsize);
			itemViews[index] = tv;
			// arrayList keeps views in the order they were created, not in index order. For
			// example, showing item 3 and then item 1 gives [item3, item1].
			arrayList.add(tv);
		}
		return itemViews[index];
	}

	/**
	 * 已建好的各项 View（随滚动增加）
	 */
	public ArrayList<View> getTestViews() {
		return arrayList;
	}
}
