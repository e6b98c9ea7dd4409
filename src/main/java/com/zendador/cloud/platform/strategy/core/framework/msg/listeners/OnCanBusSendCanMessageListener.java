package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

/**
 * Receives a request to send CAN frames.
 */
public abstract class OnCanBusSendCanMessageListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSendCanMessage(obtainParameter(args, 0, CanBusMsg.SendCanMessage.class));
    }

    protected abstract void onSendCanMessage(CanBusMsg.SendCanMessage data);
}
