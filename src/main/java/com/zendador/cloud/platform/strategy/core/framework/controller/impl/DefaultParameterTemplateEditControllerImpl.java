package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * Keeps the parameter template being edited. The edit screen, its adapters and the online preview
 * share one ParameterTemplateEditDataModel through this controller, which saves it with
 * saveCurrentEntity.
 */
@RequiresDataModel(ParameterTemplateEditDataModel.class)
@Controller(name = "parameterTemplateEditController")
public class DefaultParameterTemplateEditControllerImpl
        extends DefaultController<ParameterTemplateEditDataModel>
        implements RmiParameterTemplateEditController {
}
