package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

/**
 * Receives a trouble code read, with the DTC data model.
 */
public abstract class OnDtcReadListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onReadDtcInfo(obtainParameter(args, 0, DtcInfoDataModel.class));
    }

    protected abstract void onReadDtcInfo(DtcInfoDataModel dataModel);
}
