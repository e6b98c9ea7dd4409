package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;

import java.util.List;

/**
 * Saved and online parameter templates of the current vehicle and ECU.
 */
public interface RmiParameterTemplateController extends RmiController<ParameterTemplateDataModel> {

    DataModelObservable<ParameterTemplateDataModel> getLocalTemplates(ParameterTemplateCategory category);

    DataModelObservable<ParameterTemplateDataModel> getOnlineTemplates(ParameterTemplateCategory category);

    DataModelObservable<ParameterTemplateDataModel> submitTemplate(ParameterTemplateCategory category,
                                                                   ParameterTemplateItemEntity template);

    DataModelObservable<ParameterTemplateDataModel> deleteTemplates(List<ParameterTemplateItemEntity> templates);

    DataModelObservable<ParameterTemplateDataModel> downloadTemplate(ParameterTemplateCategory category, TemplateEntity item);
}
