package com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter;

import java.io.Serializable;

/**
 * One monitored value: the parameter's sid and its current raw value.
 */
public class ParameterMonitorInfoItemEntity implements Serializable {

    public int sid;
    public String value;
}
