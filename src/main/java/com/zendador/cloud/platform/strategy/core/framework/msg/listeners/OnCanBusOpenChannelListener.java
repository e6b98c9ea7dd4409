package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

import java.util.List;

/**
 * Receives a request to open a CAN channel; the data model names the channel index and baud rate.
 */
public abstract class OnCanBusOpenChannelListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onOpenCanChannel(obtainParameter(args, 0, CanBusDataModel.class));
    }

    protected abstract void onOpenCanChannel(CanBusDataModel dataModel);
}
