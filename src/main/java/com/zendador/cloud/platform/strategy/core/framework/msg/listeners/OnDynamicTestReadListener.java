package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

import java.util.List;

/**
 * Receives a dynamic test info read, with the dynamic test data model.
 */
public abstract class OnDynamicTestReadListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onReadTestInfo(obtainParameter(args, 0, DynamicTestDataModel.class));
    }

    protected abstract void onReadTestInfo(DynamicTestDataModel dataModel);
}
