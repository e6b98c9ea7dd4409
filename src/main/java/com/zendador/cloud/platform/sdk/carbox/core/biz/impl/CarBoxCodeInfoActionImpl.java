package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCodeInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.CodeInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;

public class CarBoxCodeInfoActionImpl extends BaseCarBoxDelegate implements ICarBoxCodeInfoAction {

    public CarBoxCodeInfoActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<CodeInfoJsonResult> readCodeInfo() {
        return CarBoxObservable.createJsonFile(CodeInfoJsonResult.class, () -> service().readCodeInfo());
    }

    @Override
    public CarBoxObservable<WriteInfoJsonResult> writeCodeInfo(CodeInfoJsonResult codeInfos) {
        String json = codeInfos.toJson();
        return CarBoxObservable.createJsonFile(WriteInfoJsonResult.class, () -> service().writeCodeInfo(json));
    }
}
