package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * Log of one ECU connection attempt, kept until it is uploaded: the ECU and vehicle, the
 * technician (suserName) and, in remote mode, the expert (cuserName), the task code, where it
 * happened and whether the connection succeeded.
 */
@Table("ecu_connect_log_")
public class EcuConnectLogEntity extends BaseTableEntity {

    private String createTime;
    private String vin;
    private String ein;
    private String ecuSeries;
    private String ecuModel;
    private String ecuName;
    private String vehicleSeries;
    private String vehicleModel;
    private String vehicleConfig;
    private boolean remote;
    private String stationVersion;
    private String station;
    private String suserName;
    private String techniciannPhone;
    private String cuserName;
    private String expertPhone;
    private boolean ecuIsSuccess;
    private String taskCode;
    private String lat;
    private String lng;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setStationVersion(String stationVersion) {
        this.stationVersion = stationVersion;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setSuserName(String suserName) {
        this.suserName = suserName;
    }

    public void setTechniciannPhone(String techniciannPhone) {
        this.techniciannPhone = techniciannPhone;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public void setExpertPhone(String expertPhone) {
        this.expertPhone = expertPhone;
    }

    public void setEcuIsSuccess(boolean ecuIsSuccess) {
        this.ecuIsSuccess = ecuIsSuccess;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
