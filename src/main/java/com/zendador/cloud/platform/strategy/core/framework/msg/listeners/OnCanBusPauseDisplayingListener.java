package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

/**
 * Receives a pause or resume of the CAN data display.
 */
public abstract class OnCanBusPauseDisplayingListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onPauseDisplaying(obtainParameter(args, 0, CanBusMsg.PauseDisplaying.class));
    }

    protected abstract void onPauseDisplaying(CanBusMsg.PauseDisplaying data);
}
