package com.obrara.wastickerapps.common.time;

import java.util.Calendar;

/**
 * The one place the app reads the current date from.
 */
public class DateProvider {

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static Calendar now() {
        return getCalendar();
    }
}
