package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

/**
 * Receives the stop of a curve chart test.
 */
public abstract class OnCurveChartTestStopListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onStopTest();
    }

    protected abstract void onStopTest();
}
