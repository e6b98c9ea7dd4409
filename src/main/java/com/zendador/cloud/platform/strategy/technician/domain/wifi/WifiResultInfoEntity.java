/*
 * Pairs one Android Wi-Fi scan result with the stored record for its BSSID and SSID, plus a
 * validity flag that callers set and a connection status that starts as not connected. The
 * constructor runs the DAO lookup once, and setWifiInfoName later fills in a record when that
 * lookup found none and saves it. isNoPassword judges only the scan's capabilities text, so it
 * says nothing about the stored record.
 */
package com.zendador.cloud.platform.strategy.technician.domain.wifi;

import android.net.wifi.ScanResult;

import com.zendador.cloud.platform.strategy.technician.dao.WifiInfoTableDao;

public class WifiResultInfoEntity {

    public static final String WIFI_AUTH_OPEN = "";
    public static final String WIFI_AUTH_ROAM = "[ESS]";

    private ScanResult scanResult;
    private WifiInfoEntity wifiInfoEntity;
    private final WifiInfoTableDao tableDao = new WifiInfoTableDao();
    //是否有效WiFi热点
    private boolean isValidWifi = false;
    //WiFi的连接状态
    private ConnectionStatus connectionStatus;

    public WifiResultInfoEntity(ScanResult scanResult) {
        this.scanResult = scanResult;
        // Runs a DAO query for every entity built; setWifiInfoName treats a null result as no
        // stored record.
        wifiInfoEntity = tableDao.queryBySSID(scanResult.BSSID, scanResult.SSID);
        connectionStatus = ConnectionStatus.NOT_CONNECTED;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public boolean isNoPassword(){
        String capabilities = scanResult.capabilities;
        // A scan with no capabilities text counts as protected.
        if(capabilities == null){return false;}
        capabilities = capabilities.trim();

        // Only an exact match after trimming counts, so " [ESS] " is open while
        // "[WPA2-PSK-CCMP][ESS]" is not.
        if(capabilities.equals(WIFI_AUTH_OPEN) || capabilities.equals(WIFI_AUTH_ROAM)){
            return true;
        }
        return false;
    }

    public boolean isValidWifi() {
        return isValidWifi;
    }

    public void setValidWifi(boolean validWifi) {
        isValidWifi = validWifi;
    }

    public WifiInfoEntity getWifiInfoEntity() {
        return wifiInfoEntity;
    }

    /**
     * If no stored record was found, this creates one that carries the BSSID and SSID. Every call saves
     * the record again.
     */
    public void setWifiInfoName(String wifiInfoName){
        if(wifiInfoEntity == null){
            wifiInfoEntity = new WifiInfoEntity();
            wifiInfoEntity.setBssid(scanResult.BSSID);
            wifiInfoEntity.setSsid(scanResult.SSID);
        }

        wifiInfoEntity.setWifiName(wifiInfoName);
        tableDao.save(wifiInfoEntity);
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public enum ConnectionStatus{
        //未连接
        NOT_CONNECTED,
        //已连接
        CONNECTED,
        //正在连接
        CONNECTING
    }
}
