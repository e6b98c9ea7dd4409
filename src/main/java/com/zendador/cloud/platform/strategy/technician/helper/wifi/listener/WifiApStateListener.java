package com.zendador.cloud.platform.strategy.technician.helper.wifi.listener;

import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApState;

/**
 * Told when the portable hotspot changes state after it was switched on or off.
 */
public interface WifiApStateListener {

    void onWifiApStateChanged(WifiApState state);

    void onWifiError(Throwable throwable);
}
