/*
 * Keeps one default parameter template for each diagnosed ECU and template category. The ECU
 * currently stored in preferences is turned into a path name, and its hash joined with the
 * category forms the row id. Reading and saving for the same ECU and category therefore address
 * the same row, and each save replaces the earlier default.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.tools.StrategyDirectoryConfigHelper;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateDefaultEntity;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;

public class ParameterTemplateDefaultTableDao extends BusinessTableDao<ParameterTemplateDefaultEntity> {

    public ParameterTemplateItemEntity queryDefaultParameterTemplate(ParameterTemplateCategory category) {
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        String pathName = StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(diagnoseEcuInfoCompat);
        // The id is the absolute hash followed by the category's digits: a hash magnitude of 98765
        // with category 3 gives 987653. The category must print as digits and the joined text must
        // fit in a long, or Long.parseLong throws NumberFormatException.
        long id = Math.abs(pathName.hashCode());
        long uniqueId = Long.parseLong(String.valueOf(id) + category.getCategory().toString());
        // Returns null when no default has been stored for this ECU and category.
        ParameterTemplateDefaultEntity parameterTemplateDefaultEntity = queryById(uniqueId);
        if (parameterTemplateDefaultEntity == null) {
            return null;
        }
        return parameterTemplateDefaultEntity.getTemplateItem();
    }

    public void saveDefaultParameterTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity itemEntity) {
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        String pathName = StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(diagnoseEcuInfoCompat);
        long id = Math.abs(pathName.hashCode());
        // Built exactly as in queryDefaultParameterTemplate, so the saved row is the one later
        // read back.
        long uniqueId = Long.parseLong(String.valueOf(id) + category.getCategory().toString());
        ParameterTemplateDefaultEntity parameterTemplateDefaultEntity = new ParameterTemplateDefaultEntity();
        parameterTemplateDefaultEntity.setEntityId(uniqueId);
        parameterTemplateDefaultEntity.setCategory(category.getCategory());
        parameterTemplateDefaultEntity.setVehicleSeries(diagnoseEcuInfoCompat.getVehicleSeries());
        parameterTemplateDefaultEntity.setVehicleModel(diagnoseEcuInfoCompat.getVehicleModel());
        parameterTemplateDefaultEntity.setVehicleConfig(diagnoseEcuInfoCompat.getVehicleConfig());
        parameterTemplateDefaultEntity.setEcuSeries(diagnoseEcuInfoCompat.getEcuSeries());
        parameterTemplateDefaultEntity.setEcuModel(diagnoseEcuInfoCompat.getEcuModel());
        parameterTemplateDefaultEntity.setTemplateItem(itemEntity);
        // A null item is still saved, with the template name left unset.
        if(itemEntity != null) {
            parameterTemplateDefaultEntity.setTemplateName(itemEntity.templateName);
        }
        save(parameterTemplateDefaultEntity);
    }
}
