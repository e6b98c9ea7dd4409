package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;

/**
 * 参数测试窗口
 */
public interface RmiParameterTestController extends RmiCurveChartTestController<ParameterTestDataModel> {
}
