/*
 * Model for the one-key diagnosis trouble-code list: it forwards the chosen assembly style and the
 * chosen trouble code to the injected one-key diagnosis controller and runs each call with the
 * caller's consumer, adding no handling of its own.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcsFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultOneKeyDiagnoseDtcsModelImpl
        extends DefaultModel<OneKeyDiagnoseDataModel>
        implements IDefaultOneKeyDiagnoseDtcsFunction.Model {

    /**
     * Injected by ControllerInject under oneKeyDiagnoseController; both forwarding methods
     * dereference it directly, so injection must happen before either is called.
     */
    @ControllerInject(name = "oneKeyDiagnoseController")
    RmiOneKeyDiagnoseController controller;

    public DefaultOneKeyDiagnoseDtcsModelImpl(Context context) {
        super(context);
    }

    @Override
    public OneKeyDiagnoseDataModel initDataModel() {
        return super.getDataModel();
    }

    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void selectAssemblyStyle(int style, ExecuteConsumer<OneKeyDiagnoseDataModel> consumer) {
        // The style int goes to the controller unchecked; any limit on its range is left to the
        // controller.
        controller.selectAssemblyStyle(style)
                .execute(consumer);
    }

    @Override
    public void selectDtcItem(DtcInfoEntity info, ExecuteConsumer<OneKeyDiagnoseDataModel> consumer) {
        // The controller's result model reaches the consumer without any default message, unlike
        // the write path of the info model.
        controller.selectVehicleDtcItem(info)
                .execute(consumer);
    }
}
