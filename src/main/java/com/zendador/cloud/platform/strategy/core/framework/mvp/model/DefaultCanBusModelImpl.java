/*
 * Model for the CAN bus screen. Its only action takes the controller's prepareReturn result and
 * executes it, passing the caller's consumer along.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanBusFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultCanBusModelImpl extends DefaultModel<CanBusDataModel> implements IDefaultCanBusFunction.Model {

    /**
     * Injected by the name "canBusController". DefaultCanDataModelImpl injects the same name.
     */
    @ControllerInject(name = "canBusController")
    protected RmiCanBusController controller;

    public DefaultCanBusModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCanBusController getController() {
        return this.controller;
    }

    @Override
    public void reconnectEcu(ExecuteConsumer<CanBusDataModel> subscriber) {
        // Reconnecting is carried out by the controller's prepareReturn call; this method adds no
        // steps of its own.
        DataModelObservable<CanBusDataModel> modelObservable = controller.prepareReturn();
        // The method reference adapts the ExecuteConsumer to the callback type that execute
        // expects.
        modelObservable.execute(subscriber::accept);
    }

}
