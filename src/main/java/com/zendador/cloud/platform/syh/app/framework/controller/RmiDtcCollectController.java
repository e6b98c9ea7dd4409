/*
 * Controller contract for DTC collection, typed on the default data model; adding a DTC returns
 * nothing, so its outcome reaches the caller only through the callback.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/**
 * DTC采集
 *
 */

public interface RmiDtcCollectController extends RmiController<DefaultDataModel> {

    String ControllerName = "rmiDtcCollectController";

    void addDtc(String name, ExecuteConsumer<DefaultDataModel> callback);

}
