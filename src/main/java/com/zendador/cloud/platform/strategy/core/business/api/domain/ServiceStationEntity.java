package com.zendador.cloud.platform.strategy.core.business.api.domain;

import java.io.Serializable;

/**
 * Service station a user works for.
 */
public class ServiceStationEntity implements Serializable {

    private String code;
    private String name;
    private String address;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
