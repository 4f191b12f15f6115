/*
 * A small stand-in for the com.bigkoo.pickerview library, written for this project: only the members the app
 * calls. It shows the given layout in a Dialog; the layout holds three android.widget.NumberPicker with the
 * ids year, month and day, looked up by name so that this class needs no app R.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {

        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type;
        private int dividerColor;
        private boolean centerLabel;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /** The date shown when the picker opens. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The first and the last date that can be picked. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /** Which of year, month, day, hour, minute, second are shown; the layout has year, month and day. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** false: every row carries its unit (年, 月, 日). */
        public Builder isCenterLabel(boolean isCenterLabel) {
            this.centerLabel = isCenterLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final OnTimeSelectListener timeSelectListener;
    private final View contentView;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final Calendar startDate;
    private final Calendar endDate;
    private final Dialog dialog;

    private TimePickerView(Builder builder) {
        Context context = builder.context;
        timeSelectListener = builder.timeSelectListener;
        contentView = LayoutInflater.from(context).inflate(builder.layoutRes, null);
        yearPicker = findPicker(context, "year");
        monthPicker = findPicker(context, "month");
        dayPicker = findPicker(context, "day");
        NumberPicker[] pickers = {yearPicker, monthPicker, dayPicker};
        String[] labels = {"年", "月", "日"};
        for (int i = 0; i < pickers.length; i++) {
            pickers[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            if (!builder.centerLabel) {
                final String label = labels[i];
                pickers[i].setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return value + label;
                    }
                });
            }
            setDividerColor(pickers[i], builder.dividerColor);
        }

        startDate = builder.startDate;
        endDate = builder.endDate;
        yearPicker.setMinValue(startDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(endDate.get(Calendar.YEAR));
        NumberPicker.OnValueChangeListener rangeUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        yearPicker.setOnValueChangedListener(rangeUpdater);
        monthPicker.setOnValueChangedListener(rangeUpdater);

        // NumberPicker keeps each value inside its range, so a date outside the range opens at its edge.
        yearPicker.setValue(builder.date.get(Calendar.YEAR));
        updateRanges();
        monthPicker.setValue(builder.date.get(Calendar.MONTH) + 1);
        updateRanges();
        dayPicker.setValue(builder.date.get(Calendar.DAY_OF_MONTH));

        builder.customListener.customLayout(contentView);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private NumberPicker findPicker(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return (NumberPicker) contentView.findViewById(id);
    }

    /**
     * NumberPicker has no public setter for its divider colour, so its divider drawable is tinted; where
     * the field is not there, the theme's divider stays.
     */
    private static void setDividerColor(NumberPicker picker, int color) {
        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            Drawable divider = (Drawable) field.get(picker);
            if (divider != null) {
                divider.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // the theme's divider stays
        }
    }

    /** Months run 1 to 12 on the picker; the first and last year and month keep to the range's days. */
    private void updateRanges() {
        int year = yearPicker.getValue();
        boolean firstYear = year == startDate.get(Calendar.YEAR);
        boolean lastYear = year == endDate.get(Calendar.YEAR);
        monthPicker.setMinValue(firstYear ? startDate.get(Calendar.MONTH) + 1 : 1);
        monthPicker.setMaxValue(lastYear ? endDate.get(Calendar.MONTH) + 1 : 12);

        int month = monthPicker.getValue();
        Calendar firstOfMonth = Calendar.getInstance();
        firstOfMonth.clear();
        firstOfMonth.set(year, month - 1, 1);
        boolean firstMonth = firstYear && month == startDate.get(Calendar.MONTH) + 1;
        boolean lastMonth = lastYear && month == endDate.get(Calendar.MONTH) + 1;
        dayPicker.setMinValue(firstMonth ? startDate.get(Calendar.DAY_OF_MONTH) : 1);
        dayPicker.setMaxValue(lastMonth ? endDate.get(Calendar.DAY_OF_MONTH)
                : firstOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Passes the picked date (at midnight, kept inside the range) to the listener. */
    public void returnData() {
        updateRanges();
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        timeSelectListener.onTimeSelect(picked.getTime(), contentView);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
