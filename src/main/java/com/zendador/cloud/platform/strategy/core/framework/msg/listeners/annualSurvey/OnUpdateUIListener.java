package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

/**
 * Receives a redraw of the annual survey form with the other side's data model, read as the type
 * the subclass names.
 */
public abstract class OnUpdateUIListener<T> extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onUpdateUI(obtainParameter(args, 0, getType()));
    }

    protected abstract Class<T> getType();

    protected abstract void onUpdateUI(T dataModel);
}
