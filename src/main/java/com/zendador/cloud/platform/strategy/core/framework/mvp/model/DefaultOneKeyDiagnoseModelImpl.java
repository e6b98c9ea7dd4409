/*
 * Model for the one-key diagnosis start view, exposing the injected controller and its vehicle
 * trouble-code read.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultOneKeyDiagnoseModelImpl
        extends DefaultModel<OneKeyDiagnoseDataModel>
        implements IDefaultOneKeyDiagnoseFunction.Model {

    /**
     * Set by ControllerInject under oneKeyDiagnoseController; private here, unlike the
     * package-private field in the sibling trouble-code models.
     */
    @ControllerInject(name = "oneKeyDiagnoseController")
    private RmiOneKeyDiagnoseController controller;

    public DefaultOneKeyDiagnoseModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<OneKeyDiagnoseDataModel> getController() {
        return controller;
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {
        // Returns the controller's observable without calling execute, unlike the consumer-based
        // methods in the sibling models, so the caller chooses when and how to run the read and
        // handles its result.
        return controller.readVehicleDtcInfo();
    }
}
