package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSendCanMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusStopSendingListener;

/**
 * Message keys of canMessageController.
 */
public class CanMessageControllerHandler {

    public static void registerSendCanMessageListener(OnCanBusSendCanMessageListener listener) {
        MessageHandler.registerListener("canMessageController", "sendCanMessage", listener);
    }

    /**
     * The key is stopSending, while the remote interface names its call stopSendCanMessage.
     */
    public static void registerStopSendingListener(OnCanBusStopSendingListener listener) {
        MessageHandler.registerListener("canMessageController", "stopSending", listener);
    }
}
