/*
 * Entity for one row of table data_file_, describing one collected data file. Each row holds its
 * task and task item codes, vehicle series, model and config, ECU series, model and name, file
 * path and type, and an upload flag. The column names are the same strings DataFileTableDao uses
 * in its conditions, so renaming a column means changing those strings as well. uploaded defaults
 * to false in both the column declaration and the field initializer.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Default;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table("data_file_")
public class DataFileEntity extends BaseTableEntity {

    @Column("task_code_")
    private String taskCode;

    @Column("task_item_code_")
    private String taskItemCode;

    @Column("vehicle_series_")
    private String vehicleSeries;

    @Column("vehicle_model_")
    private String vehicleModel;

    @Column("vehicle_config_")
    private String vehicleConfig;

    @Column("ecu_series_")
    private String ecuSeries;

    @Column("ecu_model_")
    private String ecuModel;

    @Column("ecu_name_")
    private String ecuName;

    /**
     * queryByEcu checks this path on disk and deletes the row when no regular file exists there.
     */
    @Column("file_path_")
    private String filePath;

    @Column("file_type_")
    private String fileType;

    /**
     * Boxed Boolean, so it can hold null when set or loaded that way; isUploaded handles that
     * case.
     */
    @Column("uploaded_")
    @Default("false")
    private Boolean uploaded = false;

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTaskItemCode() {
        return taskItemCode;
    }

    public void setTaskItemCode(String taskItemCode) {
        this.taskItemCode = taskItemCode;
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

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public String getEcuSeries() {
        return ecuSeries;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getEcuName() {
        return ecuName;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * May return null; use isUploaded for a plain true/false test.
     */
    public Boolean getUploaded() {
        return uploaded;
    }

    public boolean isUploaded() {
        // null yields false. The comparison is by reference to Boolean.TRUE, the instance that
        // autoboxing and Boolean.valueOf return for true.
        return uploaded == Boolean.TRUE;
    }

    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }
}
