package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Vehicle assemblies with their "assemblyStyle" number in the box's vehicle list. Transmission
 * (11), retarder (12), electrical (13) and other (100) assemblies have no constant.
 */
public enum VehicleAssemblyType {
    Engine(1),
    Aftertreatment(2),
    ABS(3),
    BCM(4),
    DashCam(5);

    private final int assemblyStyle;

    VehicleAssemblyType(int assemblyStyle) {
        this.assemblyStyle = assemblyStyle;
    }

    public int getAssemblyStyle() {
        return assemblyStyle;
    }
}
