package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;

/**
 * The ECU being diagnosed, whether it was picked from the assembly ECU list or from a vehicle's
 * ECU list. It is built from the picked entry before connecting, then overlaid with what the box
 * reports after connecting, and kept as the target info in the preferences.
 */
public class DiagnoseEcuInfoCompat {

    private String ecuSeries;
    private String ecuModel;
    private String ecuName;
    private String ecuCode;
    private String ecuStyle;
    private String dtcStyle;
    private String support;
    private String needRestartFunction;
    private String protocol;
    private String vehicleSeries;
    private String vehicleModel;
    private String vehicleConfig;
    private int assemblyStyle;
    private String vin;
    private String ein;
    private String softwareVersion;
    private String hardwareVersion;

    /**
     * From an assembly ECU and the protocol it is connected with.
     */
    public static DiagnoseEcuInfoCompat create(EcuInfoEntity ecuInfo, EcuProtocolEntity protocol) {
        DiagnoseEcuInfoCompat compat = new DiagnoseEcuInfoCompat();
        compat.ecuSeries = ecuInfo.ecuSeries;
        compat.ecuModel = ecuInfo.ecuModel;
        compat.ecuName = ecuInfo.ecuName;
        compat.ecuCode = ecuInfo.ecuCode;
        compat.ecuStyle = ecuInfo.ecuStyle;
        compat.dtcStyle = ecuInfo.dtcStyle;
        compat.support = ecuInfo.support;
        compat.needRestartFunction = ecuInfo.needRestartFunction;
        compat.protocol = protocol != null ? protocol.protocol : null;
        return compat;
    }

    /**
     * From a vehicle ECU entry and the protocol it is connected with. The ECU name is the ECU
     * model, and code and dtc style come from the protocol.
     */
    public static DiagnoseEcuInfoCompat create(VehicleInfoEntity vehicleInfo, VehicleProtocolEntity protocol) {
        DiagnoseEcuInfoCompat compat = new DiagnoseEcuInfoCompat();
        compat.vehicleSeries = vehicleInfo.vehicleSeries;
        compat.vehicleModel = vehicleInfo.vehicleModel;
        compat.vehicleConfig = vehicleInfo.vehicleConfig;
        compat.assemblyStyle = vehicleInfo.assemblyStyle;
        compat.ecuModel = vehicleInfo.ecuModel;
        compat.ecuName = vehicleInfo.ecuModel;
        if (protocol != null) {
            compat.protocol = protocol.protocol;
            compat.ecuCode = protocol.ecuCode;
            compat.dtcStyle = protocol.dtcStyle;
        }
        return compat;
    }

    /**
     * Overlays the device info: each attribute it carries (not null; assemblyStyle above 0)
     * replaces this one's, the others stay. A null info changes nothing.
     */
    public void copyAttributes(DeviceInfoEntity info) {
        if (info == null) {
            return;
        }
        ecuSeries = pick(info.ecuSeries, ecuSeries);
        ecuModel = pick(info.ecuModel, ecuModel);
        ecuName = pick(info.ecuName, ecuName);
        ecuCode = pick(info.ecuCode, ecuCode);
        ecuStyle = pick(info.ecuStyle, ecuStyle);
        dtcStyle = pick(info.dtcStyle, dtcStyle);
        support = pick(info.support, support);
        needRestartFunction = pick(info.needRestartFunction, needRestartFunction);
        protocol = pick(info.protocol, protocol);
        vehicleSeries = pick(info.vehicleSeries, vehicleSeries);
        vehicleModel = pick(info.vehicleModel, vehicleModel);
        vehicleConfig = pick(info.vehicleConfig, vehicleConfig);
        vin = pick(info.vin, vin);
        ein = pick(info.ein, ein);
        softwareVersion = pick(info.softwareVersion, softwareVersion);
        hardwareVersion = pick(info.hardwareVersion, hardwareVersion);
        if (info.assemblyStyle > 0) {
            assemblyStyle = info.assemblyStyle;
        }
    }

    private static String pick(String value, String current) {
        return value != null ? value : current;
    }

    public String getEcuSeries() {
        return ecuSeries;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public String getEcuName() {
        return ecuName;
    }

    public String getEcuCode() {
        return ecuCode;
    }

    public String getEcuStyle() {
        return ecuStyle;
    }

    public String getDtcStyle() {
        return dtcStyle;
    }

    /**
     * Function names the ECU supports, comma-separated.
     */
    public String getSupport() {
        return support;
    }

    /**
     * Function names after whose write the ECU must be restarted, comma-separated.
     */
    public String getNeedRestartFunction() {
        return needRestartFunction;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleConfig() {
        return vehicleConfig;
    }

    public int getAssemblyStyle() {
        return assemblyStyle;
    }

    public String getVin() {
        return vin;
    }

    public String getEin() {
        return ein;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }
}
