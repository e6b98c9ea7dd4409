package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCustomAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.CustomInfoJsonResult;

public class CarBoxCustomActionImpl extends BaseCarBoxDelegate implements ICarBoxCustomAction {

    public CarBoxCustomActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<CustomInfoJsonResult> readCustomInfo(String name) {
        return CarBoxObservable.createJsonFile(CustomInfoJsonResult.class, () -> service().readCustomInfo(name));
    }
}
