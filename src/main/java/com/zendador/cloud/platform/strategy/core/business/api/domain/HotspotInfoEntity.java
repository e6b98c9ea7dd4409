package com.zendador.cloud.platform.strategy.core.business.api.domain;

/**
 * Name and password of the portable hotspot the car box should join, when one was configured.
 */
public class HotspotInfoEntity {

    private String portableHotspot;
    private String password;

    /**
     * True once a hotspot name is set.
     */
    public boolean isConfig() {
        return portableHotspot != null && !portableHotspot.isEmpty();
    }

    public String getPortableHotspot() {
        return portableHotspot;
    }

    public String getPassword() {
        return password;
    }
}
