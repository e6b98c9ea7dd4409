package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

import java.util.List;

/**
 * CAN bus monitoring: channel control, raw monitor lines and display state.
 */
public interface RmiCanBusController extends RmiController<CanBusDataModel> {

    DataModelObservable<CanBusDataModel> openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud);

    DataModelObservable<CanBusDataModel> closeCanChannel();

    /**
     * Stops what is running so the screen can be left.
     */
    DataModelObservable<CanBusDataModel> prepareReturn();

    MutableObservable<List<String>> getCanMonitorResult();

    DataModelObservable<CanBusDataModel> pauseDisplaying(boolean value);

    DataModelObservable<CanBusDataModel> changeTab(Integer position);

    DataModelObservable<CanBusDataModel> getSelectedDbcFile();

    ControllerDelegate getDelegate();
}
