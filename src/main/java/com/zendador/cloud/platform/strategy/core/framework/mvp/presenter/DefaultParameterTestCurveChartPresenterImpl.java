package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;

/**
 * Curve chart test presenter of the parameter (data stream) test. It drives the controller
 * registered as "parameterTestController".
 */
public class DefaultParameterTestCurveChartPresenterImpl extends DefaultCurveChartTestPresenterImpl<ParameterTestDataModel> {

    @Override
    protected String getCurveChartTestControllerName() {
        return "parameterTestController";
    }

}
