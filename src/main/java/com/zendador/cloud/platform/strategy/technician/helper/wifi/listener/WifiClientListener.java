package com.zendador.cloud.platform.strategy.technician.helper.wifi.listener;

import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiClientScanResultEntity;

import java.util.List;

/**
 * Results of scanning the clients of the phone's hotspot.
 */
public interface WifiClientListener {

    /**
     * Whether a (or the wanted) client joined the hotspot before the scan timed out.
     */
    void onClientConnected(boolean isConnected);

    void onClientList(List<WifiClientScanResultEntity> clientList);

    void onError(Throwable throwable);
}
