package com.zendador.cloud.platform.syh.app.business.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date checks of the rewrite applications.
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * True when the valid date has passed. Only the date part ("yyyy-MM-dd", a time after it is
     * ignored) counts, and the whole of that day is still valid: "2020-05-01" expires on
     * 2020-05-02. An empty or unreadable date never expires.
     */
    public static boolean isExpire(String validDate) {
        if (validDate == null || validDate.trim().length() < 10) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        format.setLenient(false);
        Calendar lastDay = Calendar.getInstance();
        try {
            lastDay.setTime(format.parse(validDate.trim().substring(0, 10)));
        } catch (ParseException e) {
            return false;
        }
        lastDay.add(Calendar.DAY_OF_MONTH, 1);
        return !Calendar.getInstance().before(lastDay);
    }
}
