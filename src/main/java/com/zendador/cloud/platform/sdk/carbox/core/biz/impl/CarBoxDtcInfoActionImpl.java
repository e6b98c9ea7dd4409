package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxDtcInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.FrameInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;

public class CarBoxDtcInfoActionImpl extends BaseCarBoxDelegate implements ICarBoxDtcInfoAction {

    public CarBoxDtcInfoActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<DtcInfoJsonResult> readDtc(DtcType dtcType) {
        if (!CarBoxDataHolder.getInstance().isReadable(dtcType)) {
            return CarBoxObservable.createDefault(CarBoxDtcInfoActionImpl::notSupported);
        }
        return CarBoxObservable.createJsonFile(DtcInfoJsonResult.class, () -> service().readDtc(dtcType.getTypeName()));
    }

    @Override
    public CarBoxObservable<DtcInfoJsonResult> clearDtc(DtcType dtcType) {
        if (!CarBoxDataHolder.getInstance().isClearable(dtcType)) {
            return CarBoxObservable.createDefault(CarBoxDtcInfoActionImpl::notSupported);
        }
        return CarBoxObservable.createJsonFile(DtcInfoJsonResult.class, () -> service().clearDtc(dtcType.getTypeName()));
    }

    @Override
    public CarBoxObservable<FrameInfoJsonResult> readFrameInfo(String dtcId) {
        return CarBoxObservable.createJsonFile(FrameInfoJsonResult.class, () -> service().readFrameInfo(dtcId));
    }

    /**
     * The failed result of a type outside the ECU's types; the box is not asked.
     */
    private static DtcInfoJsonResult notSupported() {
        DtcInfoJsonResult result = new DtcInfoJsonResult();
        result.setSuccessful(false);
        result.setErrorCode(ErrorCode.NOT_SUPPORTED);
        return result;
    }
}
