package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskTransferListener;

/**
 * Message keys of taskTransferController.
 */
public class TaskTransferControllerHandler {

    public static void registerTransferListener(OnTaskTransferListener listener) {
        MessageHandler.registerListener("taskTransferController", "transfer", listener);
    }
}
