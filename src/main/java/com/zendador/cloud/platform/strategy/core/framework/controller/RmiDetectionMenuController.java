package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;

/**
 * The detection menu shown after an ECU is connected, and its forwards.
 */
public interface RmiDetectionMenuController extends RmiController<DetectionMenuDataModel> {

    DataModelObservable<DetectionMenuDataModel> config();

    DataModelObservable<DetectionMenuDataModel> showMenuList();

    DataModelObservable<DetectionMenuDataModel> forwardMenu();

    DataModelObservable<DetectionMenuDataModel> forwardOneKey();

    DataModelObservable<DetectionMenuDataModel> forwardDiagnosis();

    DataModelObservable<DetectionMenuDataModel> forwardRewrite();

    DataModelObservable<DetectionMenuDataModel> forwardRemote();

    DataModelObservable<DetectionMenuDataModel> forwardAnnualSurvey();

    DataModelObservable<DetectionMenuDataModel> forwardOBDInfo();

    DataModelObservable<DetectionMenuDataModel> disconnectEcu();

    DataModelObservable<DetectionMenuDataModel> disconnect();
}
