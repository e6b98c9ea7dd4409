package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;

/**
 * 年检检测 远程调用控制器
 */
public interface RmiAnnualSurveyCheckController extends RmiController<AnnualSurveyReportDataModel> {

    /**
     * Runs the annual survey checks over the connected ECUs and emits the report.
     */
    DataModelObservable<AnnualSurveyReportDataModel> check();

    /**
     * Progress events of a running check, one per finished step.
     */
    MutableObservable<IDefaultAnnualSurveyCheckFunction.CheckEvent> subjectCheckStatus();
}
