package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSetFilterActiveListener;

/**
 * Message keys of canFilterController.
 */
public class CanFilterControllerHandler {

    public static void registerSetActiveListener(OnCanBusSetFilterActiveListener listener) {
        MessageHandler.registerListener("canFilterController", "setActive", listener);
    }
}
