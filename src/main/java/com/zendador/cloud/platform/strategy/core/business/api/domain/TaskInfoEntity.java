package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

import java.util.List;

/**
 * One task of a work order: orderNumber is the code of the work order, code the task's own code.
 * suserName is the technician (station user), cuserName the expert of a remote task, and source
 * is "2" for remote tasks. deviceInfo holds the ECU and vehicle as JSON, zipFilePath the collected
 * data relative to the collector directory. items is filled only for the upload and is not stored.
 */
@Table("task_info")
public class TaskInfoEntity extends BaseTableEntity {

    private String code;
    private String orderNumber;
    private String createTime;
    private String suserName;
    private String cuserName;
    private String source;
    private String deviceInfo;
    private String zipFilePath;
    private String stationClientVersion;
    private String protocolConfigDataBaseVersion;
    private String carboxFirmwareVersion;
    private String vehicleStyle;
    @Ignore
    private List<TaskOperationLogInfoEntity> items;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSuserName(String suserName) {
        this.suserName = suserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    public void setStationClientVersion(String stationClientVersion) {
        this.stationClientVersion = stationClientVersion;
    }

    public void setProtocolConfigDataBaseVersion(String protocolConfigDataBaseVersion) {
        this.protocolConfigDataBaseVersion = protocolConfigDataBaseVersion;
    }

    public void setCarboxFirmwareVersion(String carboxFirmwareVersion) {
        this.carboxFirmwareVersion = carboxFirmwareVersion;
    }

    public void setVehicleStyle(String vehicleStyle) {
        this.vehicleStyle = vehicleStyle;
    }

    public void setItems(List<TaskOperationLogInfoEntity> items) {
        this.items = items;
    }
}
