/*
 * Model for the one-key diagnosis trouble-code detail view; it declares no operations of its own
 * and only exposes the injected one-key diagnosis controller and the data model DefaultModel
 * already holds.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcDetailFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultOneKeyDiagnoseDtcDetailModelImpl
        extends DefaultModel<OneKeyDiagnoseDataModel>
        implements IDefaultOneKeyDiagnoseDtcDetailFunction.Model {

    /**
     * Package-private and set through ControllerInject under the name oneKeyDiagnoseController,
     * the same name the other one-key diagnosis models use.
     */
    @ControllerInject(name = "oneKeyDiagnoseController")
    RmiOneKeyDiagnoseController controller;

    public DefaultOneKeyDiagnoseDtcDetailModelImpl(Context context) {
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

}
