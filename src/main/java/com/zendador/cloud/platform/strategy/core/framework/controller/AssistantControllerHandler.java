package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantRequestListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantUpdateStatusListener;

/**
 * Message keys of assistantController: the assistance request and its status updates.
 */
public class AssistantControllerHandler {

    public interface Methods {
        class RequestMethod extends BaseControllerMethod {
            public RequestMethod(RemoteRequestMsg requestMsg) {
                super("assistantController", "request", requestMsg);
            }
        }
    }

    public static void registerUpdateStatusListener(OnAssistantUpdateStatusListener listener) {
        MessageHandler.registerListener("assistantController", "updateStatus", listener);
    }

    public static void registerRequestListener(OnAssistantRequestListener listener) {
        MessageHandler.registerListener("assistantController", "request", listener);
    }
}
