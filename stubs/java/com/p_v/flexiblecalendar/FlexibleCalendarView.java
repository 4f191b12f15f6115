/*
 * A small stand-in for the com.p_v.flexiblecalendar library, written for this project: only the members the
 * app calls. A month grid (a row of weekday names over six week rows, weeks starting on Sunday); a
 * horizontal fling shows the next or the previous month. Months are 0-based, as in java.util.Calendar.
 */
package com.p_v.flexiblecalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.p_v.flexiblecalendar.entity.Event;
import com.p_v.flexiblecalendar.entity.SelectedDateItem;
import com.p_v.flexiblecalendar.view.BaseCellView;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class FlexibleCalendarView extends LinearLayout {

    /** Makes the cells; convertView is the cell shown before at that position, or null. */
    public interface CalendarView {

        BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType);

        BaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent);

        /** dayOfWeek is a Calendar.SUNDAY..SATURDAY value; defaultValue its short name in the device's language. */
        String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue);
    }

    public interface OnMonthChangeListener {

        /** direction: 1 for the next month, -1 for the previous one. */
        void onMonthChange(int year, int month, int direction);
    }

    public interface EventDataProvider {

        /** null or empty: no event that day. */
        List<? extends Event> getEventsForTheDay(int year, int month, int day);
    }

    private static final int DAYS_IN_WEEK = 7;
    private static final int WEEKS = 6;

    private final LinearLayout weekdayRow;
    private final LinearLayout[] weekRows = new LinearLayout[WEEKS];
    private final BaseCellView[] weekdayCells = new BaseCellView[DAYS_IN_WEEK];
    private final BaseCellView[] dayCells = new BaseCellView[DAYS_IN_WEEK * WEEKS];
    private final GestureDetector gestureDetector;

    private SelectedDateItem selectedDateItem;
    private boolean showDatesOutsideMonth;
    private CalendarView calendarView;
    private OnMonthChangeListener onMonthChangeListener;
    private EventDataProvider eventDataProvider;

    public FlexibleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        weekdayRow = new LinearLayout(context);
        addView(weekdayRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < WEEKS; i++) {
            weekRows[i] = new LinearLayout(context);
            addView(weekRows[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        Calendar today = Calendar.getInstance();
        selectedDateItem = new SelectedDateItem(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A fling switches straight to the new month, with no page sliding in, unlike
                // com.p_v.flexiblecalendar, whose months are pages of a ViewPager that follow the
                // finger.
                moveMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        fillMonth();
    }

    public SelectedDateItem getSelectedDateItem() {
        return selectedDateItem;
    }

    public void setShowDatesOutsideMonth(boolean showDatesOutsideMonth) {
        this.showDatesOutsideMonth = showDatesOutsideMonth;
        fillMonth();
    }

    /** The cells made so far are dropped, so the new CalendarView makes all of them. */
    public void setCalendarView(CalendarView calendarView) {
        this.calendarView = calendarView;
        weekdayRow.removeAllViews();
        for (LinearLayout row : weekRows) {
            row.removeAllViews();
        }
        Arrays.fill(weekdayCells, null);
        Arrays.fill(dayCells, null);
        fillMonth();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    /** Used from the next refresh() or month change on. */
    public void setEventDataProvider(EventDataProvider eventDataProvider) {
        this.eventDataProvider = eventDataProvider;
    }

    /** Shows the month again, asking the EventDataProvider for each day's events. */
    public void refresh() {
        fillMonth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void moveMonth(int direction) {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(selectedDateItem.getYear(), selectedDateItem.getMonth(), 1);
        month.add(Calendar.MONTH, direction);
        selectedDateItem = new SelectedDateItem(month.get(Calendar.YEAR), month.get(Calendar.MONTH));
        fillMonth();
        if (onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(selectedDateItem.getYear(), selectedDateItem.getMonth(), direction);
        }
    }

    private void fillMonth() {
        String[] weekdayNames = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            int dayOfWeek = Calendar.SUNDAY + i;
            BaseCellView cell = calendarView != null
                    ? calendarView.getWeekdayCellView(i, weekdayCells[i], weekdayRow)
                    : defaultCell(weekdayCells[i]);
            placeCell(weekdayRow, i, weekdayCells[i], cell);
            weekdayCells[i] = cell;
            cell.setText(calendarView != null
                    ? calendarView.getDayOfWeekDisplayValue(dayOfWeek, weekdayNames[dayOfWeek])
                    : weekdayNames[dayOfWeek]);
        }

        int year = selectedDateItem.getYear();
        int month = selectedDateItem.getMonth();
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, month, 1);
        // The grid starts on the Sunday on or before the 1st.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < dayCells.length; i++) {
            int y = day.get(Calendar.YEAR);
            int m = day.get(Calendar.MONTH);
            int d = day.get(Calendar.DAY_OF_MONTH);
            boolean inMonth = y == year && m == month;
            int cellType;
            if (!inMonth) {
                cellType = BaseCellView.OUTSIDE_MONTH;
            } else if (y == today.get(Calendar.YEAR) && m == today.get(Calendar.MONTH)
                    && d == today.get(Calendar.DAY_OF_MONTH)) {
                cellType = BaseCellView.TODAY;
            } else {
                cellType = BaseCellView.REGULAR;
            }
            LinearLayout row = weekRows[i / DAYS_IN_WEEK];
            BaseCellView cell = calendarView != null
                    ? calendarView.getCellView(i, dayCells[i], row, cellType)
                    : defaultCell(dayCells[i]);
            placeCell(row, i % DAYS_IN_WEEK, dayCells[i], cell);
            dayCells[i] = cell;
            if (inMonth || showDatesOutsideMonth) {
                cell.setVisibility(VISIBLE);
                cell.setText(String.valueOf(d));
                cell.setEvents(eventDataProvider != null ? eventDataProvider.getEventsForTheDay(y, m, d) : null);
            } else {
                cell.setVisibility(INVISIBLE);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private BaseCellView defaultCell(BaseCellView convertView) {
        if (convertView != null) {
            return convertView;
        }
        BaseCellView cell = new BaseCellView(getContext());
        cell.setGravity(Gravity.CENTER);
        return cell;
    }

    /** Puts cell at column in row, in place of the cell shown there before (if another one). */
    private void placeCell(LinearLayout row, int column, BaseCellView oldCell, BaseCellView cell) {
        if (cell == oldCell) {
            return;
        }
        if (oldCell != null) {
            row.removeView(oldCell);
        }
        row.addView(cell, column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
