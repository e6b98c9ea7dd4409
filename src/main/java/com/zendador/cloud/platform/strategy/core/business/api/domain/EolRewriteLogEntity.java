package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * Log of one EOL rewrite, kept until it is uploaded: the ECU and vehicle, the EOL file, who wrote
 * it (userName, and cuserName for the expert of a remote rewrite), where it came from (source),
 * when it started, how long it took in milliseconds and whether it succeeded.
 */
@Table("eol_rewrite_log_")
public class EolRewriteLogEntity extends BaseTableEntity {

    private String vin;
    private String ein;
    private String ecuSeries;
    private String ecuModel;
    private String ecuName;
    private String vehicleSeries;
    private String vehicleModel;
    private String vehicleConfig;
    private String fileName;
    private String userName;
    private String station;
    private String cuserName;
    private int source;
    private String startTime;
    private long useTime;
    private boolean success;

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

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
