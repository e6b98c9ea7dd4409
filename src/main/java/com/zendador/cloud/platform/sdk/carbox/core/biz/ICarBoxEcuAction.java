package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;

/**
 * Searching, connecting and disconnecting the ECU the box talks to.
 */
public interface ICarBoxEcuAction {

    /**
     * Searches the ECUs of a family (all ECUs for an empty family).
     */
    CarBoxObservable<EcuInfoJsonResult> searchEcu(String ecuFamily);

    CarBoxObservable<VehicleInfoJsonResult> searchVehicleModel(String ecuFamily);

    /**
     * ecuKey is the ECU model or the vehicle entry's sid, with "_EOL" appended to connect for an
     * EOL rewrite.
     */
    CarBoxObservable<BoxInfoJsonResult> connectEcu(String ecuKey, int protocolId);

    /**
     * By its searchId when it came from a search, else by its model and first protocol.
     */
    CarBoxObservable<BoxInfoJsonResult> connectSearchEcu(EcuInfoEntity ecuInfo);

    CarBoxObservable<BoxInfoJsonResult> connectSearchEcu(VehicleProtocolEntity protocol);

    /**
     * Connects the last connected ECU again.
     */
    CarBoxObservable<BoxInfoJsonResult> reconnectEcu();

    CarBoxObservable<JsonResult> disconnectEcu();

    CarBoxObservable<JsonResult> setCanResistance(boolean enableCanResistance1, boolean enableCanResistance2);

    CarBoxObservable<JsonResult> setObdChannel(String obdChannel);
}
