/*
 * Exposes the vehicle's trouble-code reads as lazy CarBoxObservable streams. Each method passes
 * createJsonFile a supplier that returns an integer status code. Nothing runs until a subscriber
 * arrives. Then the supplier runs and a DtcInfoJsonResult is built from the box JSON file that the
 * class's JsonFile annotation names, if it has one.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxVehicleInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.lorrazo.carbox.BoxService;

public class CarBoxVehicleInfoActionImpl extends BaseCarBoxDelegate implements ICarBoxVehicleInfoAction {

    public CarBoxVehicleInfoActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<DtcInfoJsonResult> readVehicleDtcInfo() {

        return CarBoxObservable.createJsonFile(DtcInfoJsonResult.class, () -> service().getVehicleDtcInfo());
    }

    @Override
    public CarBoxObservable<DtcInfoJsonResult> readVehicleDtcInfo(String asctInfo) {

        return CarBoxObservable.createJsonFile(DtcInfoJsonResult.class, () -> service().getVehicleDtcInfo(asctInfo));
    }

    @Override
    public CarBoxObservable<DtcInfoJsonResult> readVehicleDtcInfoCache() {

        // The service is never called here, because the supplier just returns the OK code. On
        // either status branch, CarBoxObservableFileImpl reads the file as it already stands on
        // disk.
        return CarBoxObservable.createJsonFile(DtcInfoJsonResult.class, () -> ErrorCode.OK.getCode());
    }
}
