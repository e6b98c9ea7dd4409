package com.zendador.cloud.platform.strategy.core.framework.base;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * Model base. Fields marked with ControllerInject are filled in the constructor, so they are set
 * before the subclass's own field initializers run.
 */
public abstract class DefaultModel<M extends DataModel> extends BaseModel implements IDefaultModel<M> {

    public DefaultModel(Context context) {
        super(context);
        ControllerSupportWrapper.inject(this);
    }

    /**
     * The controller's model, created by the controller on first use; null without a controller.
     */
    @Override
    public M getDataModel() {
        RmiController<M> controller = getController();
        return controller == null ? null : controller.$model();
    }

    /**
     * Has the controller replace its model with a new one and returns it.
     */
    @Override
    public M initDataModel() {
        RmiController<M> controller = getController();
        return controller == null ? null : controller.initDataModel().execute();
    }

    /**
     * Hands the data model to the controller, which keeps it as its current one; nothing happens
     * without a controller.
     */
    @Override
    public void setDataModel(M dataModel) {
        RmiController<M> controller = getController();
        if (controller != null) {
            controller.setDataModel(dataModel).execute();
        }
    }
}
