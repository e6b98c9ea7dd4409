package com.privobex.core.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Login and write times, kept as "yyyy-MM-dd HH:mm:ss" text.
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    public static String getNowTime() {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date());
    }

    /**
     * True when the date at the start of time ("yyyy-MM-dd", a time after it is ignored) is
     * today; false for null or unreadable text.
     */
    public static boolean isToday(String time) {
        if (time == null || time.trim().length() < 10) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        format.setLenient(false);
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(format.parse(time.trim().substring(0, 10)));
        } catch (ParseException e) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
