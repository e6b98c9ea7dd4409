/*
 * Declares the remote-callable dynamic test controller. It extends the curve chart test contract
 * with reading test info, changing the test term, unit settings and notifications, and overrides
 * start, stop and recording to fix their model types.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

public interface RmiDynamicTestController extends RmiCurveChartTestController<DynamicTestDataModel> {

    /**
     * Matches the "dynamicTestController" string in DynamicTestControllerHandler, and the two must
     * stay equal.
     */
    String ControllerName = "dynamicTestController";

    /**
     * 读取动态测试部件版本信息
     * */
    DataModelObservable<DynamicTestDataModel> readTestInfos();

    /**
     * 更换测试工况
     * @param testTerm  测试工况
     * */
    DataModelObservable<DynamicTestDataModel> changeTestTerm(Integer testTerm);

    /**
     * 动态测试单位设置
     * @param dynamicInfoEntity  动力
     * */
    DataModelObservable<DynamicTestDataModel> setting(DynamicInfoEntity dynamicInfoEntity);

    /**
     * 开始绘制数据曲线
     * */
    @Override
    DataModelObservable<DynamicTestDataModel> start();

    /**
     * 停止绘制数据曲线
     * */
    @Override
    DataModelObservable<DynamicTestDataModel> stop();

    /**
     * 记录曲线数据
     * */
    @Override
    DataModelObservable<ParameterMonitorDataModel> recording();

    /**
     * 获取推送消息
     * */
    DataModelObservable<DynamicTestDataModel> getNotification();

    /**
     * Unlike the other operations, takes an int id and the trestart string, yet still returns an
     * observable of DynamicTestDataModel.
     */
    DataModelObservable<DynamicTestDataModel> setNotificationCallback(int id, String trestart);

}
