package com.zendador.cloud.platform.syh.app.business.api.domain;

/**
 * One scanned Wi-Fi network of the box selection list: its SSID and the drawable id of its
 * signal level (0 when none was set).
 */
public class WifiItem {

    private String ssid;
    private int icon;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
