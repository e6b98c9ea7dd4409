package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

/**
 * Receives the selection of a trouble code item, with the DTC data model.
 */
public abstract class OnDtcSelectItemListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSelectDtcItem(obtainParameter(args, 0, DtcInfoDataModel.class));
    }

    protected abstract void onSelectDtcItem(DtcInfoDataModel dataModel);
}
