package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * Base ECU switch model on the car box controller. Choices made on the screen are staged in
 * mTempDataModel (set up by the subclass) until a connect commits them to the shared model.
 */
public abstract class DefaultEcuSwitchModelImpl extends DefaultModel<CarBoxDataModel>
        implements IDefaultEcuSwitchFunction.Model {

    @ControllerInject(name = "carBoxController")
    protected RmiCarBoxController controller;

    /**
     * Staged selections of the screen.
     */
    protected CarBoxDataModel mTempDataModel;

    public DefaultEcuSwitchModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCarBoxController getController() {
        return controller;
    }

    /**
     * Stages the first CAN resistance switch; it reaches the shared model on connect.
     */
    @Override
    public void enableCanResistance1(boolean isEnable, ExecuteConsumer<CarBoxDataModel> callback) {
        MutableObservable.create(() -> {
            mTempDataModel.setEnableCanResistance1(isEnable);
            return mTempDataModel;
        }).execute(callback);
    }

    /**
     * Stages the second CAN resistance switch; it reaches the shared model on connect.
     */
    @Override
    public void enableCanResistance2(boolean isEnable, ExecuteConsumer<CarBoxDataModel> callback) {
        MutableObservable.create(() -> {
            mTempDataModel.setEnableCanResistance2(isEnable);
            return mTempDataModel;
        }).execute(callback);
    }
}
