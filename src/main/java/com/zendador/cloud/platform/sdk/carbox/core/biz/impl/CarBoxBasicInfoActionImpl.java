package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxBasicInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;

public class CarBoxBasicInfoActionImpl extends BaseCarBoxDelegate implements ICarBoxBasicInfoAction {

    public CarBoxBasicInfoActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<BasicInfoJsonResult> readBasicInfo() {
        return CarBoxObservable.createJsonFile(BasicInfoJsonResult.class, () -> service().readBasicInfo());
    }
}
