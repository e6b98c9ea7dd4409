package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.CanBusMonitorInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;

import java.util.List;

/**
 * Listening on a CAN channel of the vehicle. Opening a channel suspends the ECU connection;
 * ICarBoxEcuAction.reconnectEcu restores it.
 */
public interface ICarBoxCanBusAction {

    CarBoxObservable<JsonResult> openCanBus(CanBusType.Channel channel, CanBusType.Baud baud);

    CarBoxObservable<JsonResult> closeCanBus();

    /**
     * The frames received since the last call.
     */
    CarBoxObservable<CanBusMonitorInfoJsonResult> obtainCanBusMonitorResult();

    /**
     * Sends the frames onto the open channel: sendTimes rounds, timesInterval ms between rounds
     * and frameInterval ms between the frames of a round, until done or stopped.
     */
    CarBoxObservable<JsonResult> sendCanMessage(int sendTimes, int timesInterval, int frameInterval,
                                                List<CanMessageInfoEntity> messages);

    CarBoxObservable<JsonResult> stopSendCanMessage();
}
