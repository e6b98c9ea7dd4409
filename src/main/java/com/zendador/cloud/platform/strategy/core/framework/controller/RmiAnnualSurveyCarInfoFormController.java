/*
 * Declares the remote-callable controller for the annual survey vehicle info window; each of its
 * three operations returns a DataModelObservable of AnnualSurveyCarInfoFormDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

/**
 * 年检车辆信息窗口 远程调用控制器
 */
public interface RmiAnnualSurveyCarInfoFormController extends RmiController<AnnualSurveyCarInfoFormDataModel> {

    /**
     * Equals the controller string used throughout AnnualSurveyCarInfoFormControllerHandler, and
     * the two must stay equal.
     */
    String ControllerName = "annualSurveyCarInfoFormController";

    DataModelObservable<AnnualSurveyCarInfoFormDataModel> updateUI();

    DataModelObservable<AnnualSurveyCarInfoFormDataModel> checkEcuConnectState();

    DataModelObservable<AnnualSurveyCarInfoFormDataModel> getEngineState();
}
