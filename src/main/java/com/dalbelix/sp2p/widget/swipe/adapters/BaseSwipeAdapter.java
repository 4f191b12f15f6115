/*
 * Turns rows into swipe-to-reveal rows. getView wraps each subclass-built row in a SwipeRow. That
 * row drags the last child of its swipe group left, by up to the width of the group's first child,
 * and settles open or closed on release. Open rows are tracked in a set shared by all rows of the
 * adapter, and in Single mode opening one row closes the others. A touch that never becomes a
 * horizontal drag is passed to the parent AdapterView as an item click.
 */
package com.dalbelix.sp2p.widget.swipe.adapters;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.dalbelix.sp2p.widget.swipe.interfaces.SwipeAdapterInterface;
import com.dalbelix.sp2p.widget.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

/**
 * 可左滑的列表适配器。子类在 generateView 里建行，在 fillValues 里填值。
 * 行里 id 为 getSwipeLayoutResourceId 的 ViewGroup 是滑动区：它的第一个子 View 是底层
 * （操作按钮，如删除，靠右摆放），最后一个子 View 是盖在上面的内容；向左拖动内容即露出底层。
 * Single 模式下同时只有一行打开。
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

	private Attributes.Mode mode = Attributes.Mode.Single;
	/**
	 * Rows add themselves on open and remove themselves on close, including when getView recycles
	 * them.
	 */
	private final Set<SwipeRow> openRows = new HashSet<SwipeRow>();

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	public void setMode(Attributes.Mode mode) {
		this.mode = mode;
	}

	@Override
	public void notifyDatasetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs convertView to have come from this getView. generateView runs only when
		// there is no row to reuse.
		SwipeRow row = (SwipeRow) convertView;
		if (row == null) {
			row = new SwipeRow(parent.getContext(), generateView(position, parent));
		}
		// The swipe id is set for the new position, and a recycled row is closed, so it does not
		// keep the previous row's open offset.
		row.swipeId = getSwipeLayoutResourceId(position);
		row.close();
		// Child 0 is the view generateView returned when this row was built.
		fillValues(position, row.getChildAt(0));
		return row;
	}

	/** 包住一行，负责左滑手势 */
	private class SwipeRow extends FrameLayout {
		int swipeId;
		private final int touchSlop;
		private float downX;
		private float downY;
		private float startTranslation;
		private boolean dragging;
		private View surface;
		private int dragDistance;

		SwipeRow(Context context, View content) {
			super(context);
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			addView(content);
		}

		/** 找到滑动区的上层内容和可拖动的距离（底层宽度），没有滑动区时返回 false */
		private boolean findSurface() {
			View swipe = findViewById(swipeId);
			// The group needs at least two children, a back layer and a surface; otherwise no drag
			// starts.
			if (!(swipe instanceof ViewGroup) || ((ViewGroup) swipe).getChildCount() < 2) {
				return false;
			}
			ViewGroup group = (ViewGroup) swipe;
			surface = group.getChildAt(group.getChildCount() - 1);
			// The width is read when a drag starts, so a back layer that is not yet laid out
			// (width 0) blocks the drag. A 180 px delete button gives a range of 0 to -180.
			dragDistance = group.getChildAt(0).getWidth();
			return dragDistance > 0;
		}

		void close() {
			if (surface != null) {
				surface.setTranslationX(0);
			}
			openRows.remove(this);
		}

		private void open() {
			surface.setTranslationX(-dragDistance);
			if (mode == Attributes.Mode.Single) {
				// Copied to an array because close() removes entries from the set during the loop.
				// This row is added afterwards, so it stays open.
				for (SwipeRow other : openRows.toArray(new SwipeRow[0])) {
					other.close();
				}
			}
			openRows.add(this);
		}

		/** 横向移动超过阈值且有滑动区时开始拖动 */
		private void checkStartDrag(MotionEvent ev) {
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && findSurface()) {
				dragging = true;
				startTranslation = surface.getTranslationX();
				// downX is reset to where the drag begins, so the surface does not jump by the
				// slop distance. The parent is then stopped from taking the gesture as a vertical
				// scroll.
				downX = ev.getX();
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				checkStartDrag(ev);
				break;
			}
			return dragging;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// 行里没有控件接收按下时由这里接收，才能收到后面的横向移动
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging) {
					checkStartDrag(ev);
				}
				if (dragging) {
					// Example: a start of 0 and a finger 50 px left of the drag start give -50,
					// which is clamped to the range -dragDistance to 0.
					float t = startTranslation + ev.getX() - downX;
					surface.setTranslationX(Math.max(-dragDistance, Math.min(0, t)));
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					settle();
				} else if (getParent() instanceof AdapterView) {
					// 没有拖动：当作点击这一行
					AdapterView<?> list = (AdapterView<?>) getParent();
					int position = list.getPositionForView(this);
					if (position != AdapterView.INVALID_POSITION) {
						list.performItemClick(this, position, list.getItemIdAtPosition(position));
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					settle();
				}
				break;
			}
			// Claiming every event, including the down, makes the later moves and the up arrive
			// here.
			return true;
		}

		/** 拖过一半就打开，否则合上 */
		private void settle() {
			dragging = false;
			// With dragDistance 180, a translation of -100 is past -90, so the row opens; -60
			// closes it.
			if (surface.getTranslationX() < -dragDistance / 2f) {
				open();
			} else {
				close();
			}
		}
	}
}
