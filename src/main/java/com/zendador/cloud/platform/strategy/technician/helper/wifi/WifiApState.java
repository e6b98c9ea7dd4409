package com.zendador.cloud.platform.strategy.technician.helper.wifi;

/**
 * Portable hotspot state. The constants keep the order of the hidden WifiManager
 * WIFI_AP_STATE_* values: the old values 0..4 and the newer 10..14 both map onto them.
 */
public enum WifiApState {
    Disabling(0, "Hotspot is disabling"),
    Disabled(1, "Hotspot is disabled"),
    Enabling(2, "Hotspot is enabling"),
    Enabled(3, "Hotspot is enabled"),
    Failed(4, "Hotspot failed");

    /**
     * Offset of the newer framework values (WIFI_AP_STATE_DISABLING = 10 ... WIFI_AP_STATE_FAILED = 14).
     */
    private static final int NEW_STATE_OFFSET = 10;

    private final int state;
    private final String desc;

    WifiApState(int state, String desc) {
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
     * The constant of a WifiManager hotspot state value; unknown values give Failed.
     */
    public static WifiApState parseState(int state) {
        if (state >= NEW_STATE_OFFSET) {
            state -= NEW_STATE_OFFSET;
        }
        for (WifiApState value : values()) {
            if (value.state == state) {
                return value;
            }
        }
        return Failed;
    }
}
