package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskFinishListener;

/**
 * Message keys of taskFinishController.
 */
public class TaskFinishControllerHandler {

    public static void registerFinishListener(OnTaskFinishListener listener) {
        MessageHandler.registerListener("taskFinishController", "finish", listener);
    }
}
