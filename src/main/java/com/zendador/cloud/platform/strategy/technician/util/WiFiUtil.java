package com.zendador.cloud.platform.strategy.technician.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;

/**
 * Wi-Fi checks used by the connection guides.
 */
public final class WiFiUtil {

    private WiFiUtil() {
    }

    /**
     * True when the phone's Wi-Fi is on and joined to the car box network last connected
     * (the stored car box Wi-Fi name), which has to be left before the phone hotspot can be used.
     */
    @SuppressLint("MissingPermission")
    public static boolean isCarBoxWiFi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return false;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return false;
        }
        String carBoxWifiName = CarBoxInfoSettingsPreferencesFactory.get().getWifiName();
        return !TextUtils.isEmpty(carBoxWifiName) && carBoxWifiName.equals(unquote(wifiInfo.getSSID()));
    }

    /**
     * WifiInfo reports a UTF-8 SSID in double quotes; the stored names are plain.
     */
    static String unquote(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
