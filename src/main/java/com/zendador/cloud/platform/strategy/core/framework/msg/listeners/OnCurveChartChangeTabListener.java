package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;

import java.util.List;

/**
 * Receives a change of the curve chart tab, with the test data model.
 */
public abstract class OnCurveChartChangeTabListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onChangeTab(obtainParameter(args, 0, DefaultTestDataModel.class));
    }

    protected abstract void onChangeTab(DefaultTestDataModel dataModel);
}
