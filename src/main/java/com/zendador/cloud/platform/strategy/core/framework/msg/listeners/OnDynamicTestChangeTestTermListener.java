package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

import java.util.List;

/**
 * Receives a change of the dynamic test term, with the dynamic test data model.
 */
public abstract class OnDynamicTestChangeTestTermListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onChangeTestTerm(obtainParameter(args, 0, DynamicTestDataModel.class));
    }

    protected abstract void onChangeTestTerm(DynamicTestDataModel dataModel);
}
