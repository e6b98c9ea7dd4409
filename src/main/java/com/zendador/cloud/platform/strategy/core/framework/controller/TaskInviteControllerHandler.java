package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskInviteListener;

/**
 * Message keys of taskInviteController.
 */
public class TaskInviteControllerHandler {

    public static void registerInviteListener(OnTaskInviteListener listener) {
        MessageHandler.registerListener("taskInviteController", "invite", listener);
    }
}
