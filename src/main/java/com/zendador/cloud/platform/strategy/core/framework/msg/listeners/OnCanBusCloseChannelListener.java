package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

/**
 * Receives a request to close the CAN channel; the message carries nothing the listener needs.
 */
public abstract class OnCanBusCloseChannelListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onCloseCanChannel();
    }

    protected abstract void onCloseCanChannel();
}
