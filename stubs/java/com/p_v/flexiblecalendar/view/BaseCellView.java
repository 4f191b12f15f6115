/*
 * A small stand-in for the com.p_v.flexiblecalendar library, written for this project: only the members the
 * app calls.
 */
package com.p_v.flexiblecalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.p_v.flexiblecalendar.entity.Event;

import java.util.List;

/** One cell of the calendar: a day's number (or a weekday's name) with a dot under it for each event. */
public class BaseCellView extends TextView {

    /** Cell types passed to CalendarView.getCellView; the numbers are those the app's code compares with. */
    public static final int TODAY = 0;
    public static final int REGULAR = 1;
    public static final int OUTSIDE_MONTH = 5;

    private List<? extends Event> events;
    private final Paint eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseCellView(Context context) {
        super(context);
    }

    public BaseCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** null or empty: no dots. */
    public void setEvents(List<? extends Event> events) {
        this.events = events;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (events == null || events.isEmpty()) {
            return;
        }
        float radius = 2.5f * getResources().getDisplayMetrics().density;
        float step = radius * 3;
        float x = (getWidth() - step * (events.size() - 1)) / 2f;
        float y = getHeight() - radius * 2;
        for (Event event : events) {
            eventPaint.setColor(getResources().getColor(event.getColor()));
            canvas.drawCircle(x, y, radius, eventPaint);
            x += step;
        }
    }
}
