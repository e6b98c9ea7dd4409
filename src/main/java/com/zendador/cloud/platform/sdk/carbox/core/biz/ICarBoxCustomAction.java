package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.CustomInfoJsonResult;

/**
 * Custom reads of the connected ECU, named by a key such as "historydata".
 */
public interface ICarBoxCustomAction {

    CarBoxObservable<CustomInfoJsonResult> readCustomInfo(String name);
}
