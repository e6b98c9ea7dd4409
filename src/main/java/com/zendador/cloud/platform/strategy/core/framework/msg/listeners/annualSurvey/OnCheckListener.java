package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;

import java.util.List;

/**
 * Receives the result of an annual survey check, with the report data model.
 */
public abstract class OnCheckListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onCheck(obtainParameter(args, 0, AnnualSurveyReportDataModel.class));
    }

    protected abstract void onCheck(AnnualSurveyReportDataModel dataModel);
}
