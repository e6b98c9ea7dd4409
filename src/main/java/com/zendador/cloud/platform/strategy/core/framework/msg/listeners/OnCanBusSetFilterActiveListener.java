package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

/**
 * Receives the CAN id filter switched on or off.
 */
public abstract class OnCanBusSetFilterActiveListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSetFilterActive(obtainParameter(args, 0, CanBusMsg.SetFilterActive.class));
    }

    protected abstract void onSetFilterActive(CanBusMsg.SetFilterActive data);
}
