package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;

import java.util.List;

/**
 * Receives a code info read, with its data model.
 */
public abstract class OnCodeInfoReadListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onReadCodeInfo(obtainParameter(args, 0, CodeInfoDataModel.class));
    }

    protected abstract void onReadCodeInfo(CodeInfoDataModel dataModel);
}
