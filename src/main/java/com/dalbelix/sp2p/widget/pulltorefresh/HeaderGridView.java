/*
 * Wraps the caller's adapter in HeaderAdapter, which puts columns() cells in front of the data for
 * each header view. The first cell of each such row holds the header inside a HeaderCell that
 * measures to the grid's full content width, and the others are FillerCells as tall as the header.
 * Positions past those cells are shifted back and passed to the wrapped adapter. Adding or
 * removing a header, or changing the column count, notifies the wrapper so the grid lays out
 * again, and the wrapper forwards the wrapped adapter's own notifications through an observer that
 * setAdapter unregisters when the adapter is replaced.
 */
package com.dalbelix.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持表头的 GridView：每个表头独占一整行（第一格放表头并撑满整行宽度，其余格是同高的空白）。
 */
public class HeaderGridView extends GridView {

	private final List<View> mHeaders = new ArrayList<View>();
	private HeaderAdapter mHeaderAdapter;
	/** setNumColumns 设置的列数（父类构造中也会调用，故不做初始化） */
	private int mColumns;

	public HeaderGridView(Context context) {
		super(context);
	}

	@Override
	public void setNumColumns(int numColumns) {
		mColumns = numColumns;
		super.setNumColumns(numColumns);
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	private int columns() {
		// Column counts of 0 or below, such as auto-fit, are treated as one column, so each header
		// then takes a single cell.
		return mColumns > 0 ? mColumns : 1;
	}

	public void addHeaderView(View v) {
		// Headers without layout params get match-parent width and wrap-content height so
		// HeaderCell can measure them.
		if (v.getLayoutParams() == null) {
			v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
		}
		mHeaders.add(v);
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	public boolean removeHeaderView(View v) {
		if (!mHeaders.remove(v)) {
			return false;
		}
		// Detaching the view from its HeaderCell lets it be added to another parent later.
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
		return true;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mHeaderAdapter != null) {
			mHeaderAdapter.release();
		}
		// A null adapter leaves the grid without an adapter; otherwise every call goes through the
		// wrapper.
		mHeaderAdapter = adapter == null ? null : new HeaderAdapter(adapter);
		super.setAdapter(mHeaderAdapter);
	}

	/** 放表头的格子：测量时取整个 GridView 的内容宽度 */
	private class HeaderCell extends FrameLayout {
		HeaderCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The cell is offered one column's width, but it takes the grid's width minus padding
			// so the header spans the row; a negative result is clamped to 0.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
					heightMeasureSpec);
		}
	}

	/** 表头行里其余的空白格，高度与表头相同 */
	private static class FillerCell extends View {
		private final View mHeader;

		FillerCell(Context context, View header) {
			super(context);
			mHeader = header;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Takes the header's last measured height, so the whole header row has one height.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeader.getMeasuredHeight());
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;
		private final DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mObserver);
		}

		void release() {
			mAdapter.unregisterDataSetObserver(mObserver);
		}

		private int headerCells() {
			// With 2 headers and 3 columns, the first 6 positions are header cells: position 4 is
			// header 1, column 1, which is a filler, and position 7 is data position 1.
			return mHeaders.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + mAdapter.getCount();
		}

		@Override
		public boolean isEmpty() {
			// Headers alone never make the grid count as empty.
			return mAdapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mHeaders.isEmpty() && mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			int h = headerCells();
			// Header cells cannot be clicked or selected.
			return position >= h && mAdapter.isEnabled(position - h);
		}

		@Override
		public Object getItem(int position) {
			int h = headerCells();
			return position < h ? null : mAdapter.getItem(position - h);
		}

		@Override
		public long getItemId(int position) {
			int h = headerCells();
			return position < h ? -1 : mAdapter.getItemId(position - h);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int h = headerCells();
			// Header cells use AdapterView's header/footer type, so they stay outside the wrapped
			// adapter's view types.
			return position < h ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : mAdapter.getItemViewType(position - h);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int h = headerCells();
			if (position >= h) {
				return mAdapter.getView(position - h, convertView, parent);
			}
			View header = mHeaders.get(position / columns());
			if (position % columns() == 0) {
				// 表头一直放在同一个格子里：GridView 每次量高都取第 0 格，换新格子会让显示中的格子变空
				if (header.getParent() instanceof HeaderCell) {
					return (View) header.getParent();
				}
				// A header still held by another parent is detached first, since a view can have
				// only one parent.
				if (header.getParent() instanceof ViewGroup) {
					((ViewGroup) header.getParent()).removeView(header);
				}
				HeaderCell cell = new HeaderCell(parent.getContext());
				cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				cell.addView(header);
				return cell;
			}
			// Fillers are built new each time and are never taken from convertView.
			FillerCell filler = new FillerCell(parent.getContext(), header);
			filler.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			return filler;
		}
	}
}
