package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

/**
 * Receives a freeze frame read, with the DTC data model.
 */
public abstract class OnDtcReadFreezeFrameListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onReadFreezeFrame(obtainParameter(args, 0, DtcInfoDataModel.class));
    }

    protected abstract void onReadFreezeFrame(DtcInfoDataModel dataModel);
}
