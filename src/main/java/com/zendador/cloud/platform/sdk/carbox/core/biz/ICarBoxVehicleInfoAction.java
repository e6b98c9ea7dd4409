package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;

/**
 * Fault codes of the whole vehicle, each tagged with its assembly style.
 */
public interface ICarBoxVehicleInfoAction {

    CarBoxObservable<DtcInfoJsonResult> readVehicleDtcInfo();

    /**
     * Only the ECU models listed, comma-separated.
     */
    CarBoxObservable<DtcInfoJsonResult> readVehicleDtcInfo(String asctInfo);

    /**
     * The last fault code result the box wrote, without asking the box.
     */
    CarBoxObservable<DtcInfoJsonResult> readVehicleDtcInfoCache();
}
