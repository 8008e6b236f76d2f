package com.belbevik.lpt.MiscellaneousClasses;

import java.io.Serializable;

/**
 * One Bikram Sambat date: year, month (1..12), day, weekday name and month name. The last int is
 * the weekday number (1 = Sunday .. 7 = Saturday) as DateConverter gives it; getallDCR passes 0.
 * Serializable so it can travel as an Intent extra.
 */
public class DateInfoModelClass implements Serializable {
    private int year, month, day, dayOfWeek;
    private String dayName, monthName;

    public DateInfoModelClass(int year, int month, int day, String dayName, String monthName, int dayOfWeek) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.dayName = dayName;
        this.monthName = monthName;
        this.dayOfWeek = dayOfWeek;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getDayName() {
        return dayName;
    }

    public String getMonthName() {
        return monthName;
    }
}
