package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

import java.util.List;

/**
 * Receives the answer to a dynamic test notification.
 */
public abstract class OnSetNotificationCallbackListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSet(obtainParameter(args, 0, DynamicTestDataModel.class));
    }

    protected abstract void onSet(DynamicTestDataModel dataModel);
}
