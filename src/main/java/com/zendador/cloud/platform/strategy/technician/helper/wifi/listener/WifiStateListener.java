package com.zendador.cloud.platform.strategy.technician.helper.wifi.listener;

import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;

/**
 * Told when the Wi-Fi radio changes state after it was switched on or off.
 */
public interface WifiStateListener {

    void onWifiStateChanged(WifiState wifiState);

    void onWifiError(Throwable throwable);
}
