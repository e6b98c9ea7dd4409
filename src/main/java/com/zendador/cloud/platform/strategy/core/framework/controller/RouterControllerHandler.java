package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;

/**
 * Message keys of routerController: opening a screen by its router name.
 */
public class RouterControllerHandler {

    public interface Methods {
        class ForwardMethod extends BaseControllerMethod {
            public ForwardMethod(RouterDataModel dataModel) {
                super("routerController", "forward", dataModel);
            }
        }
    }

    public static void registerForwardListener(OnRouterForwardListener listener) {
        MessageHandler.registerListener("routerController", "forward", listener);
    }
}
