package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Reads the on/off state from a content option's English text ("contentEn"), which the box sets
 * to "ON" or "OFF". Case and surrounding blanks are ignored; any other text is neither on nor off.
 */
public final class SwitchValueConfig {

    private static final String ON = "ON";
    private static final String OFF = "OFF";

    private SwitchValueConfig() {
    }

    public static boolean isOn(String contentEn) {
        return contentEn != null && ON.equalsIgnoreCase(contentEn.trim());
    }

    public static boolean isOff(String contentEn) {
        return contentEn != null && OFF.equalsIgnoreCase(contentEn.trim());
    }
}
