package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Mode a parameter monitor is started in: plain data stream monitoring, or monitoring beside a
 * running dynamic test.
 */
public enum ParameterMonitorType {
    GeneralMonitoring(0),
    DynamicTesting(1);

    private final int type;

    ParameterMonitorType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
