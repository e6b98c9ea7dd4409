package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

import java.util.List;

/**
 * Receives the values recorded by a running curve chart test.
 */
public abstract class OnCurveChartTestRecordingListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onRecording(obtainParameter(args, 0, ParameterMonitorDataModel.class));
    }

    protected abstract void onRecording(ParameterMonitorDataModel dataModel);
}
