package com.zendador.cloud.platform.strategy.technician.helper.wifi;

import android.net.wifi.WifiManager;

/**
 * Wi-Fi radio state, one constant per {@link WifiManager} WIFI_STATE_* value.
 */
public enum WifiState {
    Disabling(WifiManager.WIFI_STATE_DISABLING, "Wi-Fi is disabling"),
    Disabled(WifiManager.WIFI_STATE_DISABLED, "Wi-Fi is disabled"),
    Enabling(WifiManager.WIFI_STATE_ENABLING, "Wi-Fi is enabling"),
    Enabled(WifiManager.WIFI_STATE_ENABLED, "Wi-Fi is enabled"),
    Unknown(WifiManager.WIFI_STATE_UNKNOWN, "Wi-Fi state is unknown");

    private final int state;
    private final String desc;

    WifiState(int state, String desc) {
        this.state = state;
        this.desc = desc;
    }

    public int getState() {
        return state;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The constant of a WifiManager state value; values outside the known ones give Unknown.
     */
    public static WifiState parseState(int state) {
        for (WifiState value : values()) {
            if (value.state == state) {
                return value;
            }
        }
        return Unknown;
    }
}
