package com.zendador.cloud.platform.strategy.technician.helper.wifi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WifiStateTest {

    @Test
    public void parseStateMapsWifiManagerValuesAndFallsBackToUnknown() {
        assertEquals(WifiState.Disabling, WifiState.parseState(0));
        assertEquals(WifiState.Disabled, WifiState.parseState(1));
        assertEquals(WifiState.Enabled, WifiState.parseState(3));
        assertEquals(WifiState.Unknown, WifiState.parseState(4));
        assertEquals(WifiState.Unknown, WifiState.parseState(42));
    }

    @Test
    public void apStateAcceptsOldAndNewFrameworkValuesAndFallsBackToFailed() {
        // Old values 0..4 and the newer 10..14 name the same states.
        assertEquals(WifiApState.Disabled, WifiApState.parseState(1));
        assertEquals(WifiApState.Disabled, WifiApState.parseState(11));
        assertEquals(WifiApState.Enabled, WifiApState.parseState(13));
        assertEquals(WifiApState.Failed, WifiApState.parseState(14));
        assertEquals(WifiApState.Failed, WifiApState.parseState(-1));
        // WifiApHelper indexes the constants by the base value, so the order must follow it.
        assertEquals(WifiApState.Enabled, WifiApState.class.getEnumConstants()[13 - 10]);
    }
}
