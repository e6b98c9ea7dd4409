package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

import java.util.List;

/**
 * Receives a request for the ECU connection state of the annual survey car info form.
 */
public abstract class OnGetEcuConnectStateListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onGetEcuConnectState(obtainParameter(args, 0, AnnualSurveyCarInfoFormDataModel.class));
    }

    protected abstract void onGetEcuConnectState(AnnualSurveyCarInfoFormDataModel dataModel);
}
