package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;

/**
 * A remote task status change, named after its conversation code, so an event built from a
 * received code reaches the handlers registered through the factory of that code.
 */
public class RemoteUpdateStatusEvent extends BaseEventImpl<ConversationCode> {

    public RemoteUpdateStatusEvent(ConversationCode code) {
        super(RemoteUpdateStatusEvent.class.getSimpleName() + "." + code.name());
    }

    public static RemoteUpdateStatusEvent clientDisconnected() {
        return new RemoteUpdateStatusEvent(ConversationCode.CLIENT_DISCONNECT);
    }

    public static RemoteUpdateStatusEvent expertHanding() {
        return new RemoteUpdateStatusEvent(ConversationCode.TASK_STATUS_HANDING);
    }

    public static RemoteUpdateStatusEvent expertCanceled() {
        return new RemoteUpdateStatusEvent(ConversationCode.TASK_STATUS_HOST_CANCELED);
    }

    public static RemoteUpdateStatusEvent expertDisconnected() {
        return new RemoteUpdateStatusEvent(ConversationCode.TASK_STATUS_HOST_DISCONNECTED);
    }

    public static RemoteUpdateStatusEvent technicianCanceled() {
        return new RemoteUpdateStatusEvent(ConversationCode.TASK_STATUS_MECHANIC_CANCELED);
    }

    public static RemoteUpdateStatusEvent technicianDisconnected() {
        return new RemoteUpdateStatusEvent(ConversationCode.TASK_STATUS_MECHANIC_DISCONNECTED);
    }
}
