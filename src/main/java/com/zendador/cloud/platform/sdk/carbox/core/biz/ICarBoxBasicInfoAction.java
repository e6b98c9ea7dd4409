package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;

/**
 * Basic information of the connected ECU (VIN, calibration ids, fuel type, ...).
 */
public interface ICarBoxBasicInfoAction {

    CarBoxObservable<BasicInfoJsonResult> readBasicInfo();
}
