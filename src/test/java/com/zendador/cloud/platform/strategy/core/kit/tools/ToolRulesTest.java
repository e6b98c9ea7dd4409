package com.zendador.cloud.platform.strategy.core.kit.tools;

import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ToolRulesTest {

    @Test
    public void wifiNameMustMatchARuleAndTheNameList() {
        String[] rules = {"ESP", "OTECH_"};
        assertTrue(StringUtils.matchNameOnList(rules, null, "MY_ESP_01"));
        assertFalse(StringUtils.matchNameOnList(rules, null, "HomeWifi"));
        assertTrue(StringUtils.matchNameOnList(rules, new String[]{"OTECH_7"}, "OTECH_7"));
        assertFalse(StringUtils.matchNameOnList(rules, new String[]{"OTECH_7"}, "OTECH_8"));
        assertFalse(StringUtils.matchNameOnList(new String[]{"[bad"}, null, "[bad"));
        assertFalse(StringUtils.matchNameOnList(rules, null, null));
    }

    @Test
    public void passwordStrengthFollowsLengthAndCharacterKinds() {
        assertEquals(PasswordStrength.WEAK, PasswordStrength.calculateStrength("ab1"));
        assertEquals(PasswordStrength.WEAK, PasswordStrength.calculateStrength("abcdefgh"));
        assertEquals(PasswordStrength.MEDIUM, PasswordStrength.calculateStrength("abc123"));
        assertEquals(PasswordStrength.MEDIUM, PasswordStrength.calculateStrength("abC123"));
        assertEquals(PasswordStrength.STRONG, PasswordStrength.calculateStrength("abC123!x"));
    }

    @Test
    public void networkStrengthBuckets() {
        assertEquals(NetworkStrength.NONE, NetworkStrength.parseDelay(-1));
        assertEquals(NetworkStrength.NONE, NetworkStrength.parseDelay(0));
        assertEquals(NetworkStrength.STRONG, NetworkStrength.parseDelay(199));
        assertEquals(NetworkStrength.MEDIUM, NetworkStrength.parseDelay(200));
        assertEquals(NetworkStrength.WEAK, NetworkStrength.parseDelay(500));
    }

    @Test
    public void wifiAddressesAreReadLowestByteFirst() {
        assertEquals("192.168.4.1", NetworkUtils.intToInetAddress(0x0104A8C0).getHostAddress());
        assertTrue(NetworkUtils.isIpAddress("192.168.4.1"));
        assertFalse(NetworkUtils.isIpAddress("0.0.0.0"));
        assertFalse(NetworkUtils.isIpAddress("256.1.1.1"));
        assertFalse(NetworkUtils.isIpAddress(null));
    }

    @Test
    public void isTodayReadsTheDatePartOnly() throws ParseException {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertTrue(DateUtils.isToday(today + " 23:59:59"));
        assertFalse(DateUtils.isToday("2001-01-01 10:00:00"));
        try {
            DateUtils.isToday("not a date");
            throw new AssertionError("expected ParseException");
        } catch (ParseException expected) {
            // unreadable dates are reported to the caller
        }
    }
}
