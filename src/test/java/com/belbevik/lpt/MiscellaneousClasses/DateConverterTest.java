/*
 * Checks DateConverter's conversion from AD dates to BS dates and its month tables; bs flattens
 * each result into one "year-month-day monthName dayName" string, so each case is a single
 * comparison.
 */
package com.belbevik.lpt.MiscellaneousClasses;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateConverterTest {
    private final DateConverter converter = new DateConverter();

    private static String bs(DateInfoModelClass date) {
        return date.getYear() + "-" + date.getMonth() + "-" + date.getDay() + " " + date.getMonthName() + " " + date.getDayName();
    }

    @Test
    public void convertsAcrossMonthAndYearBoundaries() {
        // The cases pair a month's last day with the next month's first day, including the turn of
        // a BS year, so an off-by-one in day counting shows up as a wrong month or year.
        assertEquals("2071-1-1 Baisakh Monday", bs(converter.eng_to_nep(2014, 4, 14)));
        assertEquals("2071-1-31 Baisakh Wednesday", bs(converter.eng_to_nep(2014, 5, 14)));
        assertEquals("2071-2-1 Jestha Thursday", bs(converter.eng_to_nep(2014, 5, 15)));
        assertEquals("2071-12-30 Chaitra Monday", bs(converter.eng_to_nep(2015, 4, 13)));
        assertEquals("2072-1-1 Baisakh Tuesday", bs(converter.eng_to_nep(2015, 4, 14)));
        assertEquals("2083-9-2 Poush Thursday", bs(converter.eng_to_nep(2026, 12, 17)));
    }

    @Test
    public void namesMonthsAndCountsTheirDays() {
        assertEquals("Baisakh", converter.get_nepali_month(1));
        assertEquals("Poush", converter.get_nepali_month(9));
        assertEquals("Chaitra", converter.get_nepali_month(12));
        // getNoOfDays takes a two-digit year; 31 for (71, 1) agrees with Baisakh 2071 reaching day
        // 31 in the conversion test.
        assertEquals(31, converter.getNoOfDays(71, 1));
        assertEquals(29, converter.getNoOfDays(77, 9));
        assertEquals(31, converter.getNoOfDays(77, 12));
    }
}
