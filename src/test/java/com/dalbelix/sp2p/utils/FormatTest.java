/*
 * Checks the number-formatting, masking and time helpers of StringUtils and TimeUtils on plain JVM
 * values.
 */
package com.dalbelix.sp2p.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class FormatTest {

    @Test
    public void amountsShowTwoDecimals() {
        // setAmount groups thousands with commas and pads to two decimals; formatDouble pads
        // without grouping; formatDouble2 drops the trailing zero; and #0.0 rounds 8.26 up to 8.3.
        assertEquals("12,345.60", StringUtils.setAmount(12345.6));
        assertEquals("1234.50", StringUtils.formatDouble(1234.5));
        assertEquals("6.5", StringUtils.formatDouble2(6.50));
        assertEquals("8.3", StringUtils.getSpecificFormat("#0.0", 8.26));
    }

    @Test
    public void phoneNumbersAreMasked() {
        // The first 3 and last 4 of the 11 digits stay. In the name, 1 character is kept at the
        // start and 0 at the end, so the other 2 become asterisks.
        assertEquals("138****5678", StringUtils.parse3_4Hint("13812345678"));
        assertEquals("张**", StringUtils.parseHint("张三丰", 1, 0));
    }

    @Test
    public void badNumbersParseAsZero() {
        assertEquals(0, StringUtils.parseInteger("12a"));
        assertEquals(0.0, StringUtils.parseDouble(""), 0);
    }

    @Test
    public void timesAreFormattedInTheLocalZone() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the milliseconds and the other fields, so the instant is exactly 09:07:03
        // in the default time zone.
        c.clear();
        c.set(2026, Calendar.MARCH, 5, 9, 7, 3);
        assertEquals("2026-03-05", TimeUtils.getTime(c.getTimeInMillis()));
        assertEquals("2026-03-05 09:07:03", TimeUtils.getTime(c.getTimeInMillis(), TimeUtils.DEFAULT_DATE_FORMAT));
    }
}
