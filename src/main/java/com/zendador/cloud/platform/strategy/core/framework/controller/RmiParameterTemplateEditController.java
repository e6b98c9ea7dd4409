package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;

/**
 * Holds the template being edited; screens share it through the controller's data model.
 */
public interface RmiParameterTemplateEditController extends RmiController<ParameterTemplateEditDataModel> {
}
