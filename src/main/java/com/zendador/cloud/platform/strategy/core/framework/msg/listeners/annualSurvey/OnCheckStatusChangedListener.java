package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;

import java.util.List;

/**
 * Receives a step of a running annual survey check.
 */
public abstract class OnCheckStatusChangedListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onCheckStatusChange(obtainParameter(args, 0, IDefaultAnnualSurveyCheckFunction.CheckEvent.class));
    }

    protected abstract void onCheckStatusChange(IDefaultAnnualSurveyCheckFunction.CheckEvent checkEvent);
}
