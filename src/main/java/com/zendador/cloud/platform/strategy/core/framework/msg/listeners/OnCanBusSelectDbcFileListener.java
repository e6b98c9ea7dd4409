package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

import java.util.List;

/**
 * Receives the DBC file chosen on the other side; the data model names its url and file name.
 */
public abstract class OnCanBusSelectDbcFileListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSelectDbcFile(obtainParameter(args, 0, CanBusDataModel.class));
    }

    protected abstract void onSelectDbcFile(CanBusDataModel dataModel);
}
