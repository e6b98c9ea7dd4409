package com.zendador.cloud.platform.strategy.core.framework.msg.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;

public class RemoteMessageFactory {

    /**
     * A new message calling the method's controller and method with its arguments.
     */
    public static RemoteMessage createRemoteMessage(BaseControllerMethod method) {
        return new RemoteMessage(method.getController(), method.getMethod(), method.getArgs());
    }
}
