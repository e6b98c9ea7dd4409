package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEolAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;

public class CarBoxEolActionImpl extends BaseCarBoxDelegate implements ICarBoxEolAction {

    public CarBoxEolActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<WriteInfoJsonResult> checkEolFile(String filePath) {
        return CarBoxObservable.createJsonFile(WriteInfoJsonResult.class, () -> service().checkEolFile(filePath));
    }

    @Override
    public CarBoxObservable<WriteInfoJsonResult> writeEolFile(String path) {
        return CarBoxObservable.createJsonFile(WriteInfoJsonResult.class, () -> service().writeEolFile(path));
    }

    @Override
    public CarBoxObservable<WriteInfoJsonResult> writeEolReturn() {
        return CarBoxObservable.createJsonFile(WriteInfoJsonResult.class, () -> service().writeEolReturn());
    }
}
