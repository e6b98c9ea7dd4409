package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxIniInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;

public class CarBoxIniInfoActionImpl extends BaseCarBoxDelegate implements ICarBoxIniInfoAction {

    public CarBoxIniInfoActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<IniInfoJsonResult> readIniInfo() {
        return CarBoxObservable.createJsonFile(IniInfoJsonResult.class, () -> service().readIniInfo());
    }

    @Override
    public CarBoxObservable<IniInfoJsonResult> readIniInfoByClassify(String classify) {
        return CarBoxObservable.createJsonFile(IniInfoJsonResult.class, () -> service().readIniInfoByClassify(classify));
    }

    @Override
    public CarBoxObservable<WriteInfoJsonResult> writeIniInfo(IniInfoJsonResult iniInfos) {
        String json = iniInfos.toJson();
        return CarBoxObservable.createJsonFile(WriteInfoJsonResult.class, () -> service().writeIniInfo(json));
    }
}
