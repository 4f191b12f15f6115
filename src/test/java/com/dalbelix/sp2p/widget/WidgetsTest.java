/*
 * Drives three custom widgets without a window: each is measured and laid out at a fixed size,
 * then driven by synthetic touch events or clicks. The pull-to-refresh list is checked for its
 * header row and for which drag direction its mode lets refresh. The bank wheel dialog is checked
 * for the text it hands back, and the lock pattern view for the cells a drawn path yields.
 */
package com.dalbelix.sp2p.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own freshly set-up
     * Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void pullListKeepsOneHeaderRowAndRefreshesAsItsModeAllows() {
        PullToRefreshListView pull = new PullToRefreshListView(activity, null);
        pull.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        layout(pull, 480, 800);
        ListView lv = pull.getRefreshableView();
        // Position 0 is taken by the list's header row, so the adapter's first item sits at
        // position 1.
        assertEquals("a", lv.getItemAtPosition(1));

        final List<String> calls = new ArrayList<>();
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
                calls.add("down");
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> v) {
                calls.add("up");
            }
        });
        pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        drag(pull, 100, 400);
        // Ends the pull-down refresh so the view can react to the next drag.
        pull.onRefreshComplete();
        // Under PULL_FROM_START an upward drag must not call onPullUpToRefresh, so calls stays at
        // just down.
        drag(pull, 400, 100);
        assertEquals(Arrays.asList("down"), calls);

        pull.setMode(PullToRefreshBase.Mode.BOTH);
        drag(pull, 400, 100);
        assertEquals(Arrays.asList("down", "up"), calls);
    }

    @Test
    public void wheelDialogHandsBackTheChosenText() {
        BankWheelDialog dialog = new BankWheelDialog(activity, Arrays.asList("工商银行", "建设银行", "农业银行"), "建设银行");
        final String[] chosen = new String[1];
        dialog.setOnItemClickListener(data -> chosen[0] = data);
        dialog.show();
        // Index 2 moves the wheel from the initial 建设银行 to 农业银行; mWheelView is reached directly
        // from this package.
        dialog.mWheelView.setCurrentItem(2);
        dialog.findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("农业银行", chosen[0]);
    }

    @Test
    public void lockPatternReportsTheDrawnCellsWithTheOneCrossedOver() {
        LockPatternView view = new LockPatternView(activity, null);
        layout(view, 300, 300);
        final List<String> cells = new ArrayList<>();
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() {
            }

            public void onPatternCleared() {
            }

            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                for (LockPatternView.Cell c : pattern) {
                    cells.add(c.getRow() + "" + c.getColumn());
                }
            }
        });
        // top left, then straight to top right (crossing top middle), then down to the centre right
        long t = SystemClock.uptimeMillis();
        // The expected cells assume a 3 by 3 grid over the 300 pixels: x values 50, 150 and 250
        // fall in columns 0, 1 and 2, and y 150 falls in row 1.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 250, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 250, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 250, 150, 0));
        // 01 is never touched, but it lies between 00 and 02, so the view adds it to the pattern.
        assertEquals(Arrays.asList("00", "01", "02", "12"), cells);
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size, since a view that is not attached gets no measure or
        // layout pass of its own.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** A finger drag from y0 to y1 on the view, in three moves. */
    private static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 3; i++) {
            // Each move covers a third of the distance: a drag from 100 to 400 moves to 200, 300
            // and 400.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 3, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y1, 0));
    }
}
