package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxParameterTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxGsonAssistant;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterMonitorInfoResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;

import java.util.List;

public class CarBoxParameterTestActionImpl extends BaseCarBoxDelegate implements ICarBoxParameterTestAction {

    public CarBoxParameterTestActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<ParameterInfoJsonResult> readParameterInfo() {
        return CarBoxObservable.createJsonFile(ParameterInfoJsonResult.class, () -> service().readParameterInfo());
    }

    @Override
    public CarBoxObservable<JsonResult> startParameterMonitor(ParameterMonitorType type, List<ParameterInfoEntity> parameters) {
        String json = CarBoxGsonAssistant.getInstance().toJson(parameters);
        return CarBoxObservable.createJsonFile(JsonResult.class,
                () -> service().startParameterMonitor(type.getType(), json));
    }

    @Override
    public CarBoxObservable<ParameterMonitorInfoResult> obtainParameterMonitorResult() {
        return CarBoxObservable.createJsonFile(ParameterMonitorInfoResult.class, () -> service().getParameterMonitorResult());
    }

    @Override
    public CarBoxObservable<JsonResult> stopParameterMonitor() {
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().stopParameterMonitor());
    }
}
