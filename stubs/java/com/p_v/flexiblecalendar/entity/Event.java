/*
 * A small stand-in for the com.p_v.flexiblecalendar library, written for this project: only the members the
 * app calls.
 */
package com.p_v.flexiblecalendar.entity;

/** An event on a day; each event draws one dot under the day's number. */
public interface Event {

    /** The dot's colour, as a colour resource id. */
    int getColor();
}
