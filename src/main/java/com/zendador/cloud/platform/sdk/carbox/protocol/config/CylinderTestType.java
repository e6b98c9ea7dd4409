package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Cylinder deactivation test command: Start deactivates the chosen cylinder, Stop activates all
 * cylinders again. The type is sent to the box as the parameter value.
 */
public enum CylinderTestType {
    Stop(0),
    Start(1);

    private final int type;

    CylinderTestType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
