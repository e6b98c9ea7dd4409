package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

/**
 * Curve chart test presenter of the dynamic (action) test. It drives the controller registered
 * as "dynamicTestController".
 */
public class DefaultDynamicTestCurveChartPresenterImpl extends DefaultCurveChartTestPresenterImpl<DynamicTestDataModel> {

    @Override
    protected String getCurveChartTestControllerName() {
        return "dynamicTestController";
    }

}
