package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

/**
 * Converts between the stored target ECU info and the device info exchanged with the box and the
 * remote side. Null converts to null.
 */
public final class DiagnoseEcuInfoCompatConverter {

    private DiagnoseEcuInfoCompatConverter() {
    }

    /**
     * The ECU and vehicle lists and the remote request fields are not part of the compat and stay
     * unset.
     */
    public static DeviceInfoEntity convertToDeviceInfo(DiagnoseEcuInfoCompat compat) {
        if (compat == null) {
            return null;
        }
        DeviceInfoEntity info = new DeviceInfoEntity();
        info.ecuSeries = compat.getEcuSeries();
        info.ecuModel = compat.getEcuModel();
        info.ecuName = compat.getEcuName();
        info.ecuCode = compat.getEcuCode();
        info.ecuStyle = compat.getEcuStyle();
        info.dtcStyle = compat.getDtcStyle();
        info.support = compat.getSupport();
        info.needRestartFunction = compat.getNeedRestartFunction();
        info.protocol = compat.getProtocol();
        info.vehicleSeries = compat.getVehicleSeries();
        info.vehicleModel = compat.getVehicleModel();
        info.vehicleConfig = compat.getVehicleConfig();
        info.assemblyStyle = compat.getAssemblyStyle();
        info.vin = compat.getVin();
        info.ein = compat.getEin();
        info.softwareVersion = compat.getSoftwareVersion();
        info.hardwareVersion = compat.getHardwareVersion();
        return info;
    }

    public static DiagnoseEcuInfoCompat convertToDiagnoseEcuInfo(DeviceInfoEntity info) {
        if (info == null) {
            return null;
        }
        DiagnoseEcuInfoCompat compat = new DiagnoseEcuInfoCompat();
        compat.copyAttributes(info);
        return compat;
    }
}
