package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

/**
 * DBC files used to decode CAN frames.
 */
public interface RmiCanDbcFileController extends RmiController<CanBusDataModel> {

    /**
     * Loads the DBC file at the path; the name is the one shown and sent to the remote side.
     */
    DataModelObservable<CanBusDataModel> selectDbcFile(String path, String fileName);
}
