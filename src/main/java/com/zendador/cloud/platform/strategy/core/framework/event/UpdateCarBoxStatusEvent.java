package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * Carries the latest car box status read from the status light.
 */
public class UpdateCarBoxStatusEvent extends BaseEventImpl<CarBoxStatus> {

    public UpdateCarBoxStatusEvent() {
        super(UpdateCarBoxStatusEvent.class.getSimpleName());
    }

    public static UpdateCarBoxStatusEvent create() {
        return new UpdateCarBoxStatusEvent();
    }
}
