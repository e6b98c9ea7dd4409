package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * The default parameter template of one diagnosed ECU and category; the template itself is
 * stored whole (as JSON).
 */
@Table("parameter_template_default_")
public class ParameterTemplateDefaultEntity extends BaseTableEntity {

    @Column("category_")
    private Integer category;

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

    @Column("template_name_")
    private String templateName;

    @Column("template_item_")
    private ParameterTemplateItemEntity templateItem;

    public void setCategory(Integer category) {
        this.category = category;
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

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public ParameterTemplateItemEntity getTemplateItem() {
        return templateItem;
    }

    public void setTemplateItem(ParameterTemplateItemEntity templateItem) {
        this.templateItem = templateItem;
    }
}
