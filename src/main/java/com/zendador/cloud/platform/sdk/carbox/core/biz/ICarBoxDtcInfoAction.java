package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.FrameInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;

/**
 * Fault codes of the connected ECU. Types outside the ones set in CarBoxDataHolder are refused
 * without asking the box.
 */
public interface ICarBoxDtcInfoAction {

    CarBoxObservable<DtcInfoJsonResult> readDtc(DtcType dtcType);

    CarBoxObservable<DtcInfoJsonResult> clearDtc(DtcType dtcType);

    CarBoxObservable<FrameInfoJsonResult> readFrameInfo(String dtcId);
}
