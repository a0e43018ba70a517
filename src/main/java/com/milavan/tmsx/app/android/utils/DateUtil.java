/*
 * Checks whether a date falls on a given local calendar day relative to now (today, or one or two
 * days before or after), and formats dates as text. All the day checks go through isDaysFromToday,
 * which ignores the time of day.
 */
package com.milavan.tmsx.app.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers on local calendar days.
 */
public class DateUtil {

    public static boolean isToday(Date date) {
        return isDaysFromToday(date, 0);
    }

    public static boolean isYesterday(Date date) {
        return isDaysFromToday(date, -1);
    }

    public static boolean isBeforeYesterday(Date date) {
        return isDaysFromToday(date, -2);
    }

    public static boolean isTomorrow(Date date) {
        return isDaysFromToday(date, 1);
    }

    public static boolean isAfterTomorrow(Date date) {
        return isDaysFromToday(date, 2);
    }

    /** e.g. "2024-03-05 08:30:00". */
    public static String getDateTimeFormat(Date date) {
        // Creates a new formatter on each call because SimpleDateFormat is not thread-safe; the
        // fixed locale keeps the output the same on every device.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    private static boolean isDaysFromToday(Date date, int days) {
        if (date == null) {
            return false;
        }
        Calendar target = Calendar.getInstance();
        // Shifting now by days through Calendar rolls over year ends: on 1 January a shift of -1
        // gives 31 December of the previous year, so comparing YEAR together with DAY_OF_YEAR
        // stays correct.
        target.add(Calendar.DAY_OF_YEAR, days);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return day.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
    }
}
