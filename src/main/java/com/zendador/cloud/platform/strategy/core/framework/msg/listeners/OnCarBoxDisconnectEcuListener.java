package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

/**
 * Receives the disconnection of the ECU from the car box.
 */
public abstract class OnCarBoxDisconnectEcuListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onDisconnectEcu();
    }

    public abstract void onDisconnectEcu();
}
