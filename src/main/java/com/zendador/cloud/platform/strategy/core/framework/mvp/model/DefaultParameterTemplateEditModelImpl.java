/*
 * Model for editing a parameter template; it exposes only the injected edit controller and the
 * data model DefaultModel already holds, and declares no operations of its own.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateEditFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultParameterTemplateEditModelImpl
        extends DefaultModel<ParameterTemplateEditDataModel>
        implements IDefaultParameterTemplateEditFunction.Model {

    /**
     * Set by ControllerInject under parameterTemplateEditController and returned by getController
     * typed with the edit data model.
     */
    @ControllerInject(name = "parameterTemplateEditController")
    RmiParameterTemplateEditController controller;

    public DefaultParameterTemplateEditModelImpl(Context context) {
        super(context);
    }

    @Override
    public ParameterTemplateEditDataModel initDataModel() {
        // Hands back whatever the inherited getDataModel returns rather than creating a new model.
        return getDataModel();
    }

    @Override
    public RmiController<ParameterTemplateEditDataModel> getController() {
        return controller;
    }
}
