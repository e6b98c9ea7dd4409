package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

/**
 * A test that monitors parameters and draws them as curves.
 */
public interface RmiCurveChartTestController<M extends DefaultTestDataModel> extends RmiController<M> {

    DataModelObservable<M> start();

    DataModelObservable<M> stop();

    /**
     * One monitor reading.
     */
    DataModelObservable<ParameterMonitorDataModel> recording();

    DataModelObservable<M> changeTag(Integer position);

    ParameterMonitorType getParameterMonitorType();

    ControllerDelegate getDelegate();
}
