package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

import java.util.List;

/**
 * Receives a request for the engine state of the annual survey car info form.
 */
public abstract class OnGetEngineStateListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onGetEngineState(obtainParameter(args, 0, AnnualSurveyCarInfoFormDataModel.class));
    }

    protected abstract void onGetEngineState(AnnualSurveyCarInfoFormDataModel dataModel);
}
