package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSelectDbcFileListener;

/**
 * Message keys of dbcFileController.
 */
public class DbcFileControllerHandler {

    /**
     * The key is open, while the remote interface names its call selectDbcFile.
     */
    public static void registerOpenListener(OnCanBusSelectDbcFileListener listener) {
        MessageHandler.registerListener("dbcFileController", "open", listener);
    }
}
