/*
 * Queries the parameter templates stored for the ECU or vehicle currently held in preferences. The
 * chosen default template for each category is remembered by name in preferences, not in the
 * table. Every filter includes the category and adds only those ECU and vehicle fields that are
 * non-empty. The list and existence queries further choose ECU fields or vehicle fields by the
 * configured supplier type. The default lookup returns a template only when its name is both
 * stored and present among the matching rows.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ParameterTemplateTableDao extends BusinessTableDao<ParameterTemplateItemEntity> {

    /**
     * Preference key pattern whose placeholder takes the category's enum constant name, so a
     * category named X gives DEFAULT_PARAMETER_TEMPLATE_X.
     */
    private static final String DEFAULT_PARAMETER_TEMPLATE = "DEFAULT_PARAMETER_TEMPLATE_%s";

    /**
     * Returns null when no rows match, when no default name is stored, or when the stored name
     * matches none of the rows.
     */
    public ParameterTemplateItemEntity queryDefaultParameterTemplate(ParameterTemplateCategory category) {
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        QueryBuilder<ParameterTemplateItemEntity> queryBuilder = new QueryBuilder<>(ParameterTemplateItemEntity.class);
        WhereBuilder whereBuilder = new WhereBuilder(ParameterTemplateItemEntity.class);
        // Unlike the local list query, this applies both vehicle and ECU fields regardless of
        // supplier type, skipping the empty ones.
        whereBuilder.equals("category_", category.getCategory());
        if (!Check.isEmpty(diagnoseEcuInfoCompat.getVehicleSeries())) {
            whereBuilder.andEquals("vehicle_series_", diagnoseEcuInfoCompat.getVehicleSeries());
        }
        if (!Check.isEmpty(diagnoseEcuInfoCompat.getVehicleModel())) {
            whereBuilder.andEquals("vehicle_model_", diagnoseEcuInfoCompat.getVehicleModel());
        }
        if (!Check.isEmpty(diagnoseEcuInfoCompat.getVehicleConfig())) {
            whereBuilder.andEquals("vehicle_config_", diagnoseEcuInfoCompat.getVehicleConfig());
        }
        if (!Check.isEmpty(diagnoseEcuInfoCompat.getEcuSeries())) {
            whereBuilder.andEquals("ecu_series_", diagnoseEcuInfoCompat.getEcuSeries());
        }
        if (!Check.isEmpty(diagnoseEcuInfoCompat.getEcuModel())) {
            whereBuilder.andEquals("ecu_model_", diagnoseEcuInfoCompat.getEcuModel());
        }

        queryBuilder.where(whereBuilder);
        List<ParameterTemplateItemEntity> entityList = query(queryBuilder);
        if(Check.isEmpty(entityList)) {
            return null;
        }

        String keyDefaultName = String.format(DEFAULT_PARAMETER_TEMPLATE, category.name());
        String oldDefaultTemplateName = PreferenceSettings.getInstance().obtainTargetInfo(keyDefaultName, String.class);
        // Names are compared ignoring case, and the first matching row wins.
        if(!Check.isEmpty(oldDefaultTemplateName)) {
            for (ParameterTemplateItemEntity tempItemEntity : entityList) {
                if(oldDefaultTemplateName.equalsIgnoreCase(tempItemEntity.templateName)) {
                    return tempItemEntity;
                }
            }
            // A stored name with no matching template is cleared to the empty string, so later
            // calls skip the scan until a new default is saved.
            PreferenceSettings.getInstance().saveTargetInfo(keyDefaultName, "");
        }
        return  null;
    }

    /**
     * Stores only the template name, and a null category or item leaves the stored default
     * unchanged. Later reads match this name against the current rows, so a template whose name
     * changes stops being the default.
     */
    public void saveDefaultParameterTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity itemEntity) {
        if(category == null || itemEntity == null) {
            return;
        }
        String keyDefaultName = String.format(DEFAULT_PARAMETER_TEMPLATE, category.name());
        String templateName = itemEntity.templateName;
        PreferenceSettings.getInstance().saveTargetInfo(keyDefaultName, templateName);
    }

    public List<ParameterTemplateItemEntity> queryLocalParameterTemplates(ParameterTemplateCategory category) {
        // The supplier type is unboxed in the comparisons below, so a null value throws
        // NullPointerException.
        Integer selectedSupplierType = StrategyConfig.getInstance().supplierType();
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        QueryBuilder<ParameterTemplateItemEntity> queryBuilder = new QueryBuilder<>(ParameterTemplateItemEntity.class);
        WhereBuilder whereBuilder = new WhereBuilder(ParameterTemplateItemEntity.class);
        whereBuilder.equals("category_", category.getCategory());
        // 1: ECU supplier, 2: vehicle supplier
        if (selectedSupplierType == 1) {
            // Type 1 narrows the results by ECU series and model.
            if (!Check.isEmpty(diagnoseEcuInfoCompat.getEcuSeries())) {
                whereBuilder.andEquals("ecu_series_", diagnoseEcuInfoCompat.getEcuSeries());
            }
            if (!Check.isEmpty(diagnoseEcuInfoCompat.getEcuModel())) {
                whereBuilder.andEquals("ecu_model_", diagnoseEcuInfoCompat.getEcuModel());
            }
        } else if (selectedSupplierType == 2) {

            // Type 2 narrows the results by vehicle series, model and config; any other type
            // filters by category alone.
            if (!Check.isEmpty(diagnoseEcuInfoCompat.getVehicleSeries())) {
                whereBuilder.andEquals("vehicle_series_", diagnoseEcuInfoCompat.getVehicleSeries());
            }
            if (!Check.isEmpty(diagnoseEcuInfoCompat.getVehicleModel())) {
                whereBuilder.andEquals("vehicle_model_", diagnoseEcuInfoCompat.getVehicleModel());
            }
            if (!Check.isEmpty(diagnoseEcuInfoCompat.getVehicleConfig())) {
                whereBuilder.andEquals("vehicle_config_", diagnoseEcuInfoCompat.getVehicleConfig());
            }
        }

        queryBuilder.where(whereBuilder);
        ArrayList<ParameterTemplateItemEntity> resultList = query(queryBuilder);
        // A null result becomes an empty list, so callers never receive null.
        if (resultList == null) {
            resultList = new ArrayList<>();
        }
        return resultList;
    }

    /**
     * Applies the same supplier-based filter as queryLocalParameterTemplates plus a
     * "template_name_" match, and reports whether any row is found.
     */
    public boolean isExistParameterTemplate(String templateName, ParameterTemplateCategory category) {
        Integer selectedSupplierType = StrategyConfig.getInstance().supplierType();
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        QueryBuilder<ParameterTemplateItemEntity> queryBuilder = new QueryBuilder<>(ParameterTemplateItemEntity.class);
        WhereBuilder whereBuilder = new WhereBuilder(ParameterTemplateItemEntity.class);
        whereBuilder.equals("category_", category.getCategory());
        if (selectedSupplierType == 1) {
            if (!Check.isEmpty(diagnoseEcuInfoCompat.getEcuSeries())) {
                whereBuilder.andEquals("ecu_series_", diagnoseEcuInfoCompat.getEcuSeries());
            }
            if (!Check.isEmpty(diagnoseEcuInfoCompat.getEcuModel())) {
                whereBuilder.andEquals("ecu_model_", diagnoseEcuInfoCompat.getEcuModel());
            }
        } else if (selectedSupplierType == 2) {

            if (!Check.isEmpty(diagnoseEcuInfoCompat.getVehicleSeries())) {
                whereBuilder.andEquals("vehicle_series_", diagnoseEcuInfoCompat.getVehicleSeries());
            }
            if (!Check.isEmpty(diagnoseEcuInfoCompat.getVehicleModel())) {
                whereBuilder.andEquals("vehicle_model_", diagnoseEcuInfoCompat.getVehicleModel());
            }
            if (!Check.isEmpty(diagnoseEcuInfoCompat.getVehicleConfig())) {
                whereBuilder.andEquals("vehicle_config_", diagnoseEcuInfoCompat.getVehicleConfig());
            }
        }

        // Here the name goes into an equals condition in the query, while the default lookup
        // compares names ignoring case in Java.
        whereBuilder.andEquals("template_name_", templateName);

        queryBuilder.where(whereBuilder);
        List<ParameterTemplateItemEntity> resultList = query(queryBuilder);
        return resultList != null && resultList.size() > 0;
    }

}
