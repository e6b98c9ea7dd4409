package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCanBusAction;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxGsonAssistant;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.CanBusMonitorInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;

import java.util.List;

public class CarBoxCanBusActionImpl extends BaseCarBoxDelegate implements ICarBoxCanBusAction {

    public CarBoxCanBusActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<JsonResult> openCanBus(CanBusType.Channel channel, CanBusType.Baud baud) {
        return CarBoxObservable.createJsonFile(JsonResult.class,
                () -> service().openCanBus(channel.getChannelId(), baud.getBaud()));
    }

    @Override
    public CarBoxObservable<JsonResult> closeCanBus() {
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().closeCanBus());
    }

    @Override
    public CarBoxObservable<CanBusMonitorInfoJsonResult> obtainCanBusMonitorResult() {
        return CarBoxObservable.createJsonFile(CanBusMonitorInfoJsonResult.class, () -> service().getCanBusMonitorResult());
    }

    @Override
    public CarBoxObservable<JsonResult> sendCanMessage(int sendTimes, int timesInterval, int frameInterval,
                                                       List<CanMessageInfoEntity> messages) {
        String json = CarBoxGsonAssistant.getInstance().toJson(messages);
        return CarBoxObservable.createJsonFile(JsonResult.class,
                () -> service().sendCanMessage(sendTimes, timesInterval, frameInterval, json));
    }

    @Override
    public CarBoxObservable<JsonResult> stopSendCanMessage() {
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().stopSendCanMessage());
    }
}
