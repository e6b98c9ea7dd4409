/*
 * Row type for the sih_ecu_connect_fail_log table that also serves as the JSON body of the upload.
 * Column annotations map fields to columns, and SerializedName renames series, model and config to
 * vehicleSeries, vehicleModel and vehicleConfig in JSON. The CarBoxDataModel constructor takes a
 * snapshot of the current connection. logFilePath has a column but is transient, so Gson leaves it
 * out of the JSON and the upload sends the file separately.
 */
package com.privobex.core.app.bean;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.UUID;

/**
 * Log
 **/
@Table("sih_ecu_connect_fail_log")
public class EcuConnectFailLogEntity extends BaseTableEntity {
    /**
     * 进行识别
     */
    @Column("log_id")
    public String logId;

    @Column("create_time")
    public long createTime;

    /**
     * 连接方式
     */
    @Column("connect_method")
    public String connectMethod;

    @Column("series")
    @SerializedName("vehicleSeries")
    public String series;

    @Column("model")
    @SerializedName("vehicleModel")
    public String model;

    @Column("assembly")
    public String assembly;

    @Column("config")
    @SerializedName("vehicleConfig")
    public String config;

    @Column("ecu_model")
    public String ecuModel;

    /**
     * 协议
     */
    @Column("protocol")
    public String protocol;

    public EcuConnectFailLogEntity() {
    }

    public EcuConnectFailLogEntity(CarBoxDataModel carBoxDataModel) {
        // Dashes are stripped, so the id is 32 hex characters.
        this.logId = UUID.randomUUID().toString().replace("-", "");
        this.createTime = System.currentTimeMillis();
        // Port 1 maps to Bluetooth; every other value, including 0, is recorded as WiFi AP.
        this.connectMethod  = carBoxDataModel.getConnectPort() == 1 ? "Bluetooth" :  "WiFi AP";
        this.series = carBoxDataModel.getSeries();
        this.model = carBoxDataModel.getModel();
        this.assembly = carBoxDataModel.getAssembly();
        this.config = carBoxDataModel.getConfig();
        this.ecuModel = carBoxDataModel.getEcuModel();
        this.protocol = carBoxDataModel.getProtocol();
    }

    /**
     * 文件路径，transient 使其不参与 JSON 序列化
     */
    @Column("log_file_path")
    transient public String logFilePath;
}
