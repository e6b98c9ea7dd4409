/*
 * Model for basic product info. It forwards a single read to the injected controller and executes
 * it with the caller's consumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultBasicInfoFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultBasicInfoModelImpl extends DefaultModel<BasicInfoDataModel> implements IDefaultBasicInfoFunction.Model {
    /**
     * The injection name is "productBasicInfoController", which differs from this class's name.
     * Renaming the registered controller means changing this string.
     */
    @ControllerInject(name = "productBasicInfoController")
    protected RmiBasicInfoController controller;

    public DefaultBasicInfoModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void readBasicInfo(ExecuteConsumer<BasicInfoDataModel> subscriber) {
        // The read runs on the call, and results reach the subscriber as BasicInfoDataModel.
        controller.readBasicInfo().execute(subscriber);
    }
}
