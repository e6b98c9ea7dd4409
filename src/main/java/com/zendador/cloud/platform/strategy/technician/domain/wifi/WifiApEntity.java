package com.zendador.cloud.platform.strategy.technician.domain.wifi;

/**
 * The phone hotspot name this app chose, kept in the preference settings so the same name is used
 * every time the hotspot is turned on.
 */
public class WifiApEntity {

    private String apName;

    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }
}
