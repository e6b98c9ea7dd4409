package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

/**
 * Receives a request for the DBC file selected on this side.
 */
public abstract class OnCanBusGetSelectedDbcFileListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onGetSelectedDbcFile(obtainParameter(args, 0, CanBusMsg.GetSelectedDbcFile.class));
    }

    protected abstract void onGetSelectedDbcFile(CanBusMsg.GetSelectedDbcFile data);
}
