/*
 * Converts a Gregorian date to a Bikram Sambat date. It counts whole days since a fixed anchor,
 * then walks a table of month lengths, subtracting one month at a time until the remainder fits
 * inside a month. eng_to_nep does the conversion and calls get_day_of_week and get_nepali_month to
 * name the weekday and month of the result. getNoOfDays reads the same table for a two-digit BS
 * year. All data is static and read-only, so instances share no mutable state.
 */
package com.belbevik.lpt.MiscellaneousClasses;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Converts Gregorian (AD) dates to Bikram Sambat (BS) dates by counting days from
 * 1 Baisakh 2071 = 14 April 2014. Only BS years 2071..2098 are known (the same month lengths as
 * the day pickers' noDaysInMonths tables).
 */
public class DateConverter {
    /**
     * BS year held in row 0 of DAYS_IN_MONTH; eng_to_nep adds it to the row index and getNoOfDays
     * subtracts it.
     */
    private static final int START_YEAR = 2071;

    // Days in each month of BS years 2071..2098, Baisakh first.
    private static final int[][] DAYS_IN_MONTH = {
            {31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30}, // 2071
            {31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30}, // 2072
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31}, // 2073
            {31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30}, // 2074
            {31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30}, // 2075
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30}, // 2076
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31}, // 2077
            {31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30}, // 2078
            {31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30}, // 2079
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30}, // 2080
            {31, 31, 32, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2081
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2082
            {31, 31, 32, 31, 31, 30, 30, 30, 29, 30, 30, 30}, // 2083
            {31, 31, 32, 31, 31, 30, 30, 30, 29, 30, 30, 30}, // 2084
            {31, 32, 31, 32, 30, 31, 30, 30, 29, 30, 30, 30}, // 2085
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2086
            {31, 31, 32, 31, 31, 31, 30, 30, 29, 30, 30, 30}, // 2087
            {30, 31, 32, 32, 30, 31, 30, 30, 29, 30, 30, 30}, // 2088
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2089
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2090
            {31, 31, 32, 31, 31, 31, 30, 30, 29, 30, 30, 30}, // 2091
            {30, 31, 32, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2092
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2093
            {31, 31, 32, 31, 31, 30, 30, 30, 29, 30, 30, 30}, // 2094
            {31, 31, 32, 31, 31, 31, 30, 29, 30, 30, 30, 30}, // 2095
            {30, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30}, // 2096
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2097
            {31, 31, 32, 31, 31, 31, 29, 30, 29, 30, 29, 31}, // 2098
    };

    /**
     * Index 0 is the first month of the year; callers pass a 1-based month and subtract one.
     */
    private static final String[] MONTHS = {"Baisakh", "Jestha", "Ashar", "Shrawan", "Bhadra", "Ashoj",
            "Kartik", "Mangsir", "Poush", "Magh", "Falgun", "Chaitra"};

    /**
     * Holds no state of its own; every instance reads the same static tables.
     */
    public DateConverter() {}

    /**
     * adMonth runs 1..12. Returns the BS date with its month name, the weekday name and the
     * weekday number (1 = Sunday .. 7 = Saturday).
     */
    public DateInfoModelClass eng_to_nep(int adYear, int adMonth, int adDay) {
        // Both calendars use UTC and are cleared so their time fields are zero; the millisecond
        // difference is then an exact multiple of one day, with no daylight-saving hour to
        // truncate away.
        Calendar anchor = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        anchor.clear();
        anchor.set(2014, Calendar.APRIL, 14);
        Calendar ad = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        ad.clear();
        // Calendar months are 0-based, hence adMonth - 1.
        ad.set(adYear, adMonth - 1, adDay);
        // Example: a date 31 days after the anchor gives days = 31.
        int days = (int) ((ad.getTimeInMillis() - anchor.getTimeInMillis()) / 86400000L);

        int y = 0, m = 0;
        // Each pass removes month m of row y and moves to the next month, wrapping to the next row
        // after the twelfth. With days = 31, the first pass subtracts Baisakh 2071's 31 days and
        // leaves 0 at m = 1; the loop then stops since 0 < 31, giving 2071, month 2, day 1.
        while (days >= DAYS_IN_MONTH[y][m]) {
            days -= DAYS_IN_MONTH[y][m];
            m++;
            if (m == 12) {
                m = 0;
                y++;
            }
        }
        // The weekday comes from the Gregorian date itself, as a Calendar constant 1..7.
        int dayOfWeek = ad.get(Calendar.DAY_OF_WEEK);
        // m and days are zero-based counters, so one is added to each for the returned month and
        // day.
        return new DateInfoModelClass(START_YEAR + y, m + 1, days + 1, get_day_of_week(dayOfWeek), get_nepali_month(m + 1), dayOfWeek);
    }

    // month runs 1..12.
    public String get_nepali_month(int month) {
        return MONTHS[month - 1];
    }

    // Calendar.DAY_OF_WEEK numbering: 1 = Sunday .. 7 = Saturday; any other number gives "".
    public String get_day_of_week(int day) {
        switch (day) {
            case Calendar.SUNDAY:
                return "Sunday";
            case Calendar.MONDAY:
                return "Monday";
            case Calendar.TUESDAY:
                return "Tuesday";
            case Calendar.WEDNESDAY:
                return "Wednesday";
            case Calendar.THURSDAY:
                return "Thursday";
            case Calendar.FRIDAY:
                return "Friday";
            case Calendar.SATURDAY:
                return "Saturday";
            default:
                return "";
        }
    }

    // year is the BS year's last two digits (77 for 2077); month runs 1..12.
    public int getNoOfDays(int year, int month) {
        // Example: year 77, month 4 reads row 77 + 2000 - 2071 = 6 (2077), column 3, which holds
        // 32.
        return DAYS_IN_MONTH[year + 2000 - START_YEAR][month - 1];
    }
}
