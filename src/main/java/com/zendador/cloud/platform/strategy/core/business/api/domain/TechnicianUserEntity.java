package com.zendador.cloud.platform.strategy.core.business.api.domain;

/**
 * A technician. wifiName lists the names of the car boxes bound to the technician, separated by
 * commas when there are several.
 */
public class TechnicianUserEntity extends UserInfoEntityImpl {

    private String wifiName;

    public String getWifiName() {
        return wifiName;
    }
}
