/*
 * A small stand-in for the com.p_v.flexiblecalendar library, written for this project: only the members the
 * app calls.
 */
package com.p_v.flexiblecalendar.entity;

/** The month of the selected date; month is 0-based, as in java.util.Calendar. */
public class SelectedDateItem {
    private final int year;
    private final int month;

    public SelectedDateItem(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
