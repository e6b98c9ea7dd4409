package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The car box and the ECU it is connected to, as the box reports it in BoxInfo.json and as it is
 * sent to a remote expert. support lists the supported function names comma-separated; the
 * request fields carry the ECU style and config a remote expert asked for; the info lists carry
 * the ECU or vehicle configuration offered to the remote side.
 */
public class DeviceInfoEntity implements Serializable {

    public String softwareVersion;
    public String hardwareVersion;
    public String vin;
    public String ein;
    public String ecuSeries;
    public String ecuModel;
    public String ecuName;
    public String ecuCode;
    public String ecuStyle;
    public String dtcStyle;
    public String needRestartFunction;
    public String protocol;
    public String vehicleSeries;
    public String vehicleModel;
    public String vehicleConfig;
    public int assemblyStyle;
    public String support;
    public String requestEcuStyle;
    public String requestEcuConfig;
    public List<EcuInfoEntity> ecuInfos;
    public List<VehicleInfoEntity> vehicleInfos;

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getVin() {
        return vin;
    }

    public String getEin() {
        return ein;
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

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleConfig() {
        return vehicleConfig;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getRequestEcuStyle() {
        return requestEcuStyle;
    }

    public String getRequestEcuConfig() {
        return requestEcuConfig;
    }

    public List<EcuInfoEntity> getEcuInfos() {
        return ecuInfos;
    }

    public void setEcuInfos(List<EcuInfoEntity> ecuInfos) {
        this.ecuInfos = ecuInfos;
    }

    public List<VehicleInfoEntity> getVehicleInfos() {
        return vehicleInfos;
    }

    public void setVehicleInfos(List<VehicleInfoEntity> vehicleInfos) {
        this.vehicleInfos = vehicleInfos;
    }
}
