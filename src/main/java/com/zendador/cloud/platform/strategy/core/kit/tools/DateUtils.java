package com.zendador.cloud.platform.strategy.core.kit.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting helpers. The default pattern is yyyy-MM-dd HH:mm:ss.
 */
public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    public static String getNowTime() {
        return getNowTime(DEFAULT_PATTERN);
    }

    public static String getNowTime(String pattern) {
        return TimeStamp2Date(System.currentTimeMillis(), pattern);
    }

    /**
     * Formats a millisecond time stamp with the given pattern in the device time zone.
     */
    public static String TimeStamp2Date(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * True when the date at the start of time ("yyyy-MM-dd", anything after it such as a time of
     * day is ignored) is today.
     */
    public static boolean isToday(String time) throws ParseException {
        if (time == null) {
            throw new ParseException("null date", 0);
        }
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(time);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
