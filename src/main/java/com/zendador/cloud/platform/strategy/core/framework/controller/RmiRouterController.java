package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;

/**
 * Opens screens by their router name, on this device and on the remote side.
 */
public interface RmiRouterController extends RmiController<RouterDataModel> {

    DataModelObservable<RouterDataModel> forward(String routerName);
}
