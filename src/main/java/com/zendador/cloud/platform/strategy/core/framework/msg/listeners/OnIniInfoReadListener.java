package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;

import java.util.List;

/**
 * Receives an ini info read, with its data model.
 */
public abstract class OnIniInfoReadListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onReadIniInfo(obtainParameter(args, 0, IniInfoDataModel.class));
    }

    protected abstract void onReadIniInfo(IniInfoDataModel dataModel);
}
