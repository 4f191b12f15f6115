/*
 * Tracks a finger across a 3x3 grid of points, records the points it passes in order and draws
 * them joined by lines. Touch events go through hitCell and detectAndAddHit into addCell, which
 * updates both mPattern (the order) and mPatternDrawLookup (which points are taken); onDraw reads
 * the same two pieces of state, and clearPattern resets both together. The listener hears about
 * the start, each added point, the finished pattern on release, and clears. After release the
 * pattern stays on screen, so a caller can switch it to Wrong with setDisplayMode and later call
 * clearPattern.
 */
package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手势密码的 3x3 九宫格：手指划过的点依次连成图案，抬起时交给 OnPatternListener。
 */
public class LockPatternView extends View {

	/**
	 * 九宫格中的一个点，每个位置只有一个实例，用 of(row, column) 取得。
	 */
	public static class Cell {
		/**
		 * Filled once in the static block, so cells can be compared by identity; of throws for a
		 * row or column outside 0 to 2.
		 */
		private static final Cell[][] sCells = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		public static Cell of(int row, int column) {
			return sCells[row][column];
		}
	}

	/**
	 * 图案的显示方式：Correct 正常颜色，Animate 正在演示，Wrong 错误（红色）
	 */
	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_NORMAL = 0xFFCCCCCC;
	private static final int COLOR_CORRECT = 0xFF2D7BE5;
	private static final int COLOR_WRONG = 0xFFE53935;

	private OnPatternListener mOnPatternListener;
	/**
	 * At most nine entries, because a cell already marked in the lookup is never added again.
	 */
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * Indexed [row][column]; true for every cell currently in mPattern.
	 */
	private final boolean[][] mPatternDrawLookup = new boolean[3][3];
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mPatternInProgress;
	private boolean mEnableHapticFeedback = true;
	/**
	 * Last finger position, used for the trailing line while a pattern is in progress.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(2 * density);
		mPathPaint.setStrokeWidth(4 * density);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mEnableHapticFeedback = tactileFeedbackEnabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	/**
	 * 清除已画的图案
	 */
	public void clearPattern() {
		mPattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPatternDrawLookup[i][j] = false;
			}
		}
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 正方形
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	private float cellSize() {
		// At 300px each square is 100px, and centers fall at 50, 150 and 250.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerOf(int index) {
		return cellSize() * index + cellSize() / 2;
	}

	/** 手指位置落在某个点的圆内时返回该点，否则 null */
	private Cell hitCell(float x, float y) {
		float size = cellSize();
		if (size <= 0) {
			return null;
		}
		// Picks the square by integer division, then accepts only touches within 0.35 of a square
		// from its center: with 100px squares, (160, 40) is about 14px from the center of row 0
		// column 1 and hits it, while (100, 100) is about 71px from the center of its square and
		// hits nothing, so a diagonal stroke can pass between points.
		int column = (int) (x / size);
		int row = (int) (y / size);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		float dx = x - centerOf(column);
		float dy = y - centerOf(row);
		float radius = size * 0.35f;
		return dx * dx + dy * dy <= radius * radius ? Cell.of(row, column) : null;
	}

	private void addCell(Cell cell) {
		// The lookup is marked before appending so the two stay in step.
		mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;
		mPattern.add(cell);
		if (mEnableHapticFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		if (mOnPatternListener != null) {
			// The listener gets a read-only copy, so it cannot change mPattern.
			mOnPatternListener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<Cell>(mPattern)));
		}
	}

	private void detectAndAddHit(float x, float y) {
		Cell cell = hitCell(x, y);
		// Misses and already taken cells are ignored, which keeps each cell in the pattern only
		// once.
		if (cell == null || mPatternDrawLookup[cell.getRow()][cell.getColumn()]) {
			return;
		}
		// 跨过中间的点时把中间的点一并加入
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.getRow() - last.getRow();
			int dColumn = cell.getColumn() - last.getColumn();
			// A jump of two rows or columns, with the other offset 0 or 2, skips a point: from
			// (0,0) to (0,2) the middle (0,1) is added first, from (0,0) to (2,2) the middle
			// (1,1), while (0,0) to (2,1) has a column offset of 1 and adds nothing.
			if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				Cell middle = Cell.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
				if (!mPatternDrawLookup[middle.getRow()][middle.getColumn()]) {
					addCell(middle);
				}
			}
		}
		addCell(cell);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch throws away the previous pattern and resets a Wrong display.
			if (!mPattern.isEmpty()) {
				clearPattern();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
			}
			mPatternDisplayMode = DisplayMode.Correct;
			mPatternInProgress = true;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternStart();
			}
			detectAndAddHit(x, y);
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			// Returning true for the down event keeps the following move and up events coming to
			// this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPatternInProgress) {
				detectAndAddHit(x, y);
				mInProgressX = x;
				mInProgressY = y;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mPatternInProgress) {
				// The pattern is left in place; only the trailing finger line disappears on the
				// redraw.
				mPatternInProgress = false;
				invalidate();
				if (!mPattern.isEmpty() && mOnPatternListener != null) {
					// The listener gets its own copy, so a later clearPattern does not change it.
					mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mPatternInProgress) {
				mPatternInProgress = false;
				// A cancelled gesture is discarded instead of being reported.
				clearPattern();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Correct and Animate draw the same way; only Wrong changes the color.
		int activeColor = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
		// Rings are drawn at 0.3 of a square, a little inside the 0.35 hit radius; with 100px
		// squares that is a 30px ring and a 10px dot for taken points.
		float radius = cellSize() * 0.3f;

		// 连线
		mPathPaint.setColor(activeColor);
		for (int i = 1; i < mPattern.size(); i++) {
			Cell a = mPattern.get(i - 1);
			Cell b = mPattern.get(i);
			canvas.drawLine(centerOf(a.getColumn()), centerOf(a.getRow()),
					centerOf(b.getColumn()), centerOf(b.getRow()), mPathPaint);
		}
		// While the finger is down, a line also runs from the last point to the finger.
		if (mPatternInProgress && !mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			canvas.drawLine(centerOf(last.getColumn()), centerOf(last.getRow()), mInProgressX, mInProgressY,
					mPathPaint);
		}

		// 九个点
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				boolean selected = mPatternDrawLookup[i][j];
				mCirclePaint.setColor(selected ? activeColor : COLOR_NORMAL);
				canvas.drawCircle(centerOf(j), centerOf(i), radius, mCirclePaint);
				if (selected) {
					mPathPaint.setColor(activeColor);
					// mPathPaint keeps its default fill style, so this draws a solid dot.
					canvas.drawCircle(centerOf(j), centerOf(i), radius / 3, mPathPaint);
				}
			}
		}
	}
}
