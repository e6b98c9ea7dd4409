package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;

import java.util.List;

/**
 * Events of the CAN message page: editing the message list, sending, and the transmitted frames.
 * The bus name is the class name plus the Type constant.
 */
public class CanMessageEvent<T> extends BaseEventImpl<T> {

    public CanMessageEvent(Type type) {
        super(CanMessageEvent.class.getSimpleName() + "." + type.name());
    }

    public static CanMessageEvent<Void> insert() {
        return new CanMessageEvent<>(Type.INSERT);
    }

    /**
     * Carries the message to edit.
     */
    public static CanMessageEvent<CanSendDataInfoEntity> update() {
        return new CanMessageEvent<>(Type.UPDATE);
    }

    public static CanMessageEvent<List<CanSendDataInfoEntity>> selected() {
        return new CanMessageEvent<>(Type.SELECTED);
    }

    public static CanMessageEvent<List<CanSendDataInfoEntity>> delete() {
        return new CanMessageEvent<>(Type.DELETE);
    }

    public static CanMessageEvent<CanSendDataInfoEntity> moveUp() {
        return new CanMessageEvent<>(Type.MOVE_UP);
    }

    public static CanMessageEvent<CanSendDataInfoEntity> moveDown() {
        return new CanMessageEvent<>(Type.MOVE_DOWN);
    }

    /**
     * Carries the send settings and the messages to send.
     */
    public static CanMessageEvent<CanMessageDataModel> startSend() {
        return new CanMessageEvent<>(Type.START_SEND);
    }

    public static CanMessageEvent<Boolean> stopSend() {
        return new CanMessageEvent<>(Type.STOP_SEND);
    }

    /**
     * true once sending has started, false once it has stopped.
     */
    public static CanMessageEvent<Boolean> handleSendMessageStatus() {
        return new CanMessageEvent<>(Type.HANDLE_SEND_MESSAGE_STATUS);
    }

    /**
     * Carries the frames read back from the bus, sent ones included.
     */
    public static CanMessageEvent<List<CanMonitorInfoEntity>> handleTransmit() {
        return new CanMessageEvent<>(Type.HANDLE_TRANSMIT);
    }

    public enum Type {
        INSERT,
        UPDATE,
        SELECTED,
        DELETE,
        MOVE_UP,
        MOVE_DOWN,
        START_SEND,
        STOP_SEND,
        HANDLE_SEND_MESSAGE_STATUS,
        HANDLE_TRANSMIT
    }
}
