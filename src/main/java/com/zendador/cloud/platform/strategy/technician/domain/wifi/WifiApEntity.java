package com.zendador.cloud.platform.strategy.technician.domain.wifi;

/**
 * The phone hotspot name and key this app chose, kept in the preference settings so the same ones
 * are used every time the hotspot is turned on.
 */
public class WifiApEntity {

    private String apName;
    private String apPassword;

    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public String getApPassword() {
        return apPassword;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }
}
