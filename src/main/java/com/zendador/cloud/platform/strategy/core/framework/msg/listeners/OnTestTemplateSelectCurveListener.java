package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

import java.util.List;

/**
 * Receives the selection of a test template curve, with its data model.
 */
public abstract class OnTestTemplateSelectCurveListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSelectCurve(obtainParameter(args, 0, TestTemplateDataModel.class));
    }

    protected abstract void onSelectCurve(TestTemplateDataModel dataModel);
}
