package com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot;

/**
 * Result of starting Wi-Fi tethering through ConnectivityManager.
 */
public interface OnStartTetheringCallback {

    void onTetheringSuccess();

    void onTetheringFailure();
}
