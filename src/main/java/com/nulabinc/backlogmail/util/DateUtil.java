/*
 * Day-level date helpers built on Calendar and java.time. Each builds its own Calendar or
 * LocalDate, so the Date objects passed in are never modified.
 */
package com.nulabinc.backlogmail.util;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/**
 * 日付に関するユーティリティクラス。Dates are read in the default time zone.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Today at 00:00, taken from ClockWrapper.
     */
    public static Date today() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(ClockWrapper.now());
        // Clears every field below the day, so 14:35:10.250 becomes 00:00:00.000 of the same day
        // in the default zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * A new date the given number of days later; a negative number goes back.
     */
    public static Date addDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries over the ends of months and years and keeps the time of day; date
        // must not be null.
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * Whole calendar days from one date to the other; negative when to is before from.
     */
    public static int daysBetween(Date from, Date to) {
        // The time of day is dropped first, so 23:59 on one day to 00:01 on the next counts as 1.
        return (int) ChronoUnit.DAYS.between(toLocalDate(from), toLocalDate(to));
    }

    private static LocalDate toLocalDate(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
