package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A named parameter template: the parameter ids it shows and the ids drawn as curves, both as
 * comma separated text (e.g. "12,15,"), for one category and vehicle or ECU scope.
 */
@Table("parameter_template_")
public class ParameterTemplateItemEntity extends BaseTableEntity {

    @Column("template_name_")
    public String templateName;

    @Column("code_")
    public String code;

    @Column("category_")
    public int category;

    @Column("param_ids_")
    public String paramIds;

    @Column("curve_ids_")
    public String curveIds;

    @Column("vehicle_series_")
    public String vehicleSeries;

    @Column("vehicle_model_")
    public String vehicleModel;

    @Column("vehicle_config_")
    public String vehicleConfig;

    @Column("ecu_series_")
    public String ecuSeries;

    @Column("ecu_model_")
    public String ecuModel;

    @Column("ecu_name_")
    public String ecuName;

    /**
     * The parameter ids, without blanks; empty when none are set.
     */
    public List<String> getParamIdList() {
        return splitIds(paramIds);
    }

    /**
     * The curve ids, without blanks; empty when none are set.
     */
    public List<String> getCurveIdList() {
        return splitIds(curveIds);
    }

    private static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                String trimmed = id.trim();
                if (!trimmed.isEmpty()) {
                    list.add(trimmed);
                }
            }
        }
        return list;
    }
}
