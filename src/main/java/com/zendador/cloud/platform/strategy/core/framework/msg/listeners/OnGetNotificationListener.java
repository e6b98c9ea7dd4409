package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

import java.util.List;

/**
 * Receives a dynamic test notification sent by the other side.
 */
public abstract class OnGetNotificationListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onGet(obtainParameter(args, 0, DynamicTestDataModel.class));
    }

    protected abstract void onGet(DynamicTestDataModel dataModel);
}
