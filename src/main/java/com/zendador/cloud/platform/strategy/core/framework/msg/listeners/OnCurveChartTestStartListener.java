package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

/**
 * Receives the start of a curve chart test.
 */
public abstract class OnCurveChartTestStartListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onStartTest();
    }

    protected abstract void onStartTest();
}
