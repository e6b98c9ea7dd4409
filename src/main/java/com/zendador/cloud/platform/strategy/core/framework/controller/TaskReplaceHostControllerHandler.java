package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskReplaceHostListener;

/**
 * Message keys of taskReplaceHostController.
 */
public class TaskReplaceHostControllerHandler {

    public static void registerReplaceHostListener(OnTaskReplaceHostListener listener) {
        MessageHandler.registerListener("taskReplaceHostController", "replaceHost", listener);
    }
}
