package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;

/**
 * Polls the car box status light.
 */
public interface RmiStatusLightController extends RmiController<StatusLightDataModel> {

    /**
     * Emits the light status each time it is polled, until unregistered.
     */
    DataModelObservable<StatusLightDataModel> registerStatusLight();

    DataModelObservable<StatusLightDataModel> unregisterStatusLight();
}
