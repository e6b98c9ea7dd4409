package com.zendador.cloud.platform.syh.app.business.tools;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DateUtilTest {

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    @Test
    public void theValidDayItselfIsStillValid() {
        assertTrue(DateUtil.isExpire(day(-1)));
        assertTrue(DateUtil.isExpire(day(-1) + " 23:59:59"));
        assertFalse(DateUtil.isExpire(day(0)));
        assertFalse(DateUtil.isExpire(day(0) + " 00:00:00"));
        assertFalse(DateUtil.isExpire(day(30)));
    }

    @Test
    public void missingOrUnreadableDatesNeverExpire() {
        assertFalse(DateUtil.isExpire(null));
        assertFalse(DateUtil.isExpire(""));
        assertFalse(DateUtil.isExpire("2020-13-45"));
        assertFalse(DateUtil.isExpire("not a date"));
    }
}
