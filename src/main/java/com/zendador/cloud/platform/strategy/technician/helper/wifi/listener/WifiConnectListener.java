package com.zendador.cloud.platform.strategy.technician.helper.wifi.listener;

/**
 * Progress of joining a Wi-Fi network.
 */
public interface WifiConnectListener {

    /**
     * The network was added to the configured networks (true) or could not be added (false).
     */
    void onNetworkAdded(boolean isAdded);

    /**
     * The device is connected to the network of this SSID.
     */
    void onConnected(String ssid);

    void onConnectError(Throwable throwable);
}
