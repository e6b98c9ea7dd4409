package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskCancelListener;

/**
 * Message keys of taskCancelController.
 */
public class TaskCancelControllerHandler {

    public static void registerCancelListener(OnTaskCancelListener listener) {
        MessageHandler.registerListener("taskCancelController", "cancel", listener);
    }
}
