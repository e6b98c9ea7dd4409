package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;

/**
 * CAN id filter.
 */
public interface RmiCanFilterController extends RmiController<CanFilterDataModel> {

    /**
     * Turns the filter on for the comma separated ids, or off.
     */
    DataModelObservable<CanFilterDataModel> setActive(String canIds, boolean enabled);
}
