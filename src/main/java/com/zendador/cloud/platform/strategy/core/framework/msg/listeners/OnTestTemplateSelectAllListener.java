package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

import java.util.List;

/**
 * Receives a select-all of test template parameters, with its data model.
 */
public abstract class OnTestTemplateSelectAllListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSelectAll(obtainParameter(args, 0, TestTemplateDataModel.class));
    }

    protected abstract void onSelectAll(TestTemplateDataModel dataModel);
}
