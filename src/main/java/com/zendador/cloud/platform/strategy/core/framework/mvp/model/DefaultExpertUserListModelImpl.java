package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiExpertUserController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserListFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * Model for the expert list. The list is loaded by the controller injected as
 * expertUserController.
 */
public class DefaultExpertUserListModelImpl
        extends DefaultModel<ExpertUserDataModel>
        implements IDefaultExpertUserListFunction.Model {

    @ControllerInject(name = "expertUserController")
    protected RmiExpertUserController controller;

    public DefaultExpertUserListModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiExpertUserController getController() {
        return controller;
    }

    @Override
    public void queryExpertUserList(ExecuteConsumer<ExpertUserDataModel> consumer) {
        controller.queryUserList().execute(consumer);
    }
}
