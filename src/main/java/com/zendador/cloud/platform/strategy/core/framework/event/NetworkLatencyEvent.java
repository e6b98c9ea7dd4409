package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * Carries the measured network delay in milliseconds.
 */
public class NetworkLatencyEvent extends BaseEventImpl<Long> {

    private static final NetworkLatencyEvent INSTANCE = new NetworkLatencyEvent();

    private NetworkLatencyEvent() {
        super(NetworkLatencyEvent.class.getSimpleName());
    }

    public static NetworkLatencyEvent getInstance() {
        return INSTANCE;
    }
}
