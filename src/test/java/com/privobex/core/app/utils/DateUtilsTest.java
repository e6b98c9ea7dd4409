package com.privobex.core.app.utils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DateUtilsTest {

    @Test
    public void aLoginTimeOfTodayKeepsTheOfflinePermission() {
        assertTrue(DateUtils.isToday(DateUtils.getNowTime()));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertFalse(DateUtils.isToday(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(yesterday.getTime())));
    }

    @Test
    public void missingOrUnreadableTimesAreNotToday() {
        assertFalse(DateUtils.isToday(null));
        assertFalse(DateUtils.isToday(""));
        assertFalse(DateUtils.isToday("yesterday"));
    }
}
