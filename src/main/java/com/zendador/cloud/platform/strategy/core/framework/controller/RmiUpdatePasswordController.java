package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

public interface RmiUpdatePasswordController extends RmiController<DefaultDataModel> {

    /**
     * Changes the logged in user's password; the outcome reaches the callback.
     */
    void updatePasswordController(ExecuteConsumer<DefaultDataModel> resultCallback, String oldPassword, String password);
}
