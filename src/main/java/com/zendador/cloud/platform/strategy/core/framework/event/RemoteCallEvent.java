package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * Events of the remote call screen. The bus name is the class name plus the Type constant.
 */
public class RemoteCallEvent extends BaseEventImpl<Void> {

    public RemoteCallEvent(Type type) {
        super(RemoteCallEvent.class.getSimpleName() + "." + type.name());
    }

    /**
     * Asks the call screen whether it may close.
     */
    public static RemoteCallEvent prepareReturn() {
        return new RemoteCallEvent(Type.PREPARE_RETURN);
    }

    /**
     * Closes the call screen.
     */
    public static RemoteCallEvent finish() {
        return new RemoteCallEvent(Type.FINISH);
    }

    public enum Type {
        PREPARE_RETURN,
        FINISH
    }
}
