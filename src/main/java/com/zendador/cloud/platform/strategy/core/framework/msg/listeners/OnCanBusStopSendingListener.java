package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

/**
 * Receives a request to stop sending CAN frames.
 */
public abstract class OnCanBusStopSendingListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onStopSending();
    }

    protected abstract void onStopSending();
}
