package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterMonitorInfoResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;

import java.util.List;

/**
 * Live data of the connected ECU: which parameters exist, and monitoring their values.
 */
public interface ICarBoxParameterTestAction {

    CarBoxObservable<ParameterInfoJsonResult> readParameterInfo();

    /**
     * Monitors the parameters by their sid.
     */
    CarBoxObservable<JsonResult> startParameterMonitor(ParameterMonitorType type, List<ParameterInfoEntity> parameters);

    /**
     * The current values of the monitored parameters.
     */
    CarBoxObservable<ParameterMonitorInfoResult> obtainParameterMonitorResult();

    CarBoxObservable<JsonResult> stopParameterMonitor();
}
