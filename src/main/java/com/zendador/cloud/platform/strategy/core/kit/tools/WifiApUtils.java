package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Reads the hotspot (Wi-Fi access point) settings, which WifiManager only offers through a hidden
 * method.
 */
public class WifiApUtils {

    private WifiApUtils() {
    }

    /**
     * The current hotspot configuration, or null when it cannot be read.
     */
    public static WifiConfiguration getWifiAPInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Method method = manager.getClass().getMethod("getWifiApConfiguration");
            return (WifiConfiguration) method.invoke(manager);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
