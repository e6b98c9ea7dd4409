package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;

import java.util.List;

/**
 * Sending CAN frames.
 */
public interface RmiCanMessageController extends RmiController<CanMessageDataModel> {

    DataModelObservable<CanMessageDataModel> sendCanMessage(int sendTimes, int timesInterval, int frameInterval,
                                                            List<CanMessageInfoEntity> messages);

    DataModelObservable<CanMessageDataModel> stopSendCanMessage();
}
