package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

import java.util.List;

/**
 * Receives the ECU list of the OBD info page, with its data model.
 */
public abstract class OnInitEcuListListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onInitEcuList(obtainParameter(args, 0, DefaultOBDInfoDataModel.class));
    }

    protected abstract void onInitEcuList(DefaultOBDInfoDataModel dataModel);
}
