package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateParticipantStatusMsg;

/**
 * Status changes of a meeting participant. The bus name is the class name plus the Type constant.
 */
public class RemoteUpdateParticipantStatusEvent extends BaseEventImpl<UpdateParticipantStatusMsg> {

    public RemoteUpdateParticipantStatusEvent(Type type) {
        super(RemoteUpdateParticipantStatusEvent.class.getSimpleName() + "." + type.name());
    }

    /**
     * Carries the code and user name of the participant who left.
     */
    public static RemoteUpdateParticipantStatusEvent disconnect() {
        return new RemoteUpdateParticipantStatusEvent(Type.DISCONNECT);
    }

    public enum Type {
        DISCONNECT
    }
}
