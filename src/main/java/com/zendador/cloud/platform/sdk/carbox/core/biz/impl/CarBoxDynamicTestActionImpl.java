package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxDynamicTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxGsonAssistant;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

public class CarBoxDynamicTestActionImpl extends BaseCarBoxDelegate implements ICarBoxDynamicTestAction {

    public CarBoxDynamicTestActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<DynamicTestInfoJsonResult> readDynamicTestInfo() {
        return CarBoxObservable.createJsonFile(DynamicTestInfoJsonResult.class, () -> service().readDynamicTestInfo());
    }

    @Override
    public CarBoxObservable<DynamicSetTestInfoJsonResult> setTest(DynamicInfoEntity testTerm) {
        String json = CarBoxGsonAssistant.getInstance().toJson(testTerm);
        return CarBoxObservable.createJsonFile(DynamicSetTestInfoJsonResult.class, () -> service().setTest(json));
    }
}
