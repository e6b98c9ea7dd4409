package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * Asks every open remote screen to close.
 */
public class RemoteActivityFinishEvent extends BaseEventImpl<Void> {

    private static final RemoteActivityFinishEvent INSTANCE = new RemoteActivityFinishEvent();

    private RemoteActivityFinishEvent() {
        super(RemoteActivityFinishEvent.class.getSimpleName());
    }

    public static RemoteActivityFinishEvent getInstance() {
        return INSTANCE;
    }
}
