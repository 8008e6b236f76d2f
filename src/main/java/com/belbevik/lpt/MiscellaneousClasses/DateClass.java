package com.belbevik.lpt.MiscellaneousClasses;

import java.util.Calendar;

public class DateClass {
    public DateClass(){}

    /**
     * Returns today's device-local date after conversion by DateConverter.
     */
    public DateInfoModelClass getCurrentDate(){
        Calendar calendar = Calendar.getInstance();

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so January becomes 1 before conversion.
        currentMonth = currentMonth + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        DateConverter dc = new DateConverter();
        return dc.eng_to_nep(currentYear, currentMonth, currentDay);
    }
}
