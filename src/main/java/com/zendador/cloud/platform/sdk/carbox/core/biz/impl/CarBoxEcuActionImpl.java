package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEcuAction;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxGsonAssistant;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;

public class CarBoxEcuActionImpl extends BaseCarBoxDelegate implements ICarBoxEcuAction {

    public CarBoxEcuActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<EcuInfoJsonResult> searchEcu(String ecuFamily) {
        return CarBoxObservable.createJsonFile(EcuInfoJsonResult.class, () -> service().searchEcu(ecuFamily));
    }

    @Override
    public CarBoxObservable<VehicleInfoJsonResult> searchVehicleModel(String ecuFamily) {
        return CarBoxObservable.createJsonFile(VehicleInfoJsonResult.class, () -> service().searchVehicleModel(ecuFamily));
    }

    @Override
    public CarBoxObservable<BoxInfoJsonResult> connectEcu(String ecuKey, int protocolId) {
        return CarBoxObservable.createJsonFile(BoxInfoJsonResult.class, () -> service().connectEcu(ecuKey, protocolId));
    }

    @Override
    public CarBoxObservable<BoxInfoJsonResult> connectSearchEcu(EcuInfoEntity ecuInfo) {
        String json = CarBoxGsonAssistant.getInstance().toJson(ecuInfo);
        return CarBoxObservable.createJsonFile(BoxInfoJsonResult.class, () -> service().connectSearchEcu(json));
    }

    @Override
    public CarBoxObservable<BoxInfoJsonResult> connectSearchEcu(VehicleProtocolEntity protocol) {
        String json = CarBoxGsonAssistant.getInstance().toJson(protocol);
        return CarBoxObservable.createJsonFile(BoxInfoJsonResult.class, () -> service().connectSearchEcu(json));
    }

    @Override
    public CarBoxObservable<BoxInfoJsonResult> reconnectEcu() {
        return CarBoxObservable.createJsonFile(BoxInfoJsonResult.class, () -> service().reconnectEcu());
    }

    @Override
    public CarBoxObservable<JsonResult> disconnectEcu() {
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().disconnectEcu());
    }

    @Override
    public CarBoxObservable<JsonResult> setCanResistance(boolean enableCanResistance1, boolean enableCanResistance2) {
        return CarBoxObservable.createJsonFile(JsonResult.class,
                () -> service().setCanResistance(enableCanResistance1, enableCanResistance2));
    }

    @Override
    public CarBoxObservable<JsonResult> setObdChannel(String obdChannel) {
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().setObdChannel(obdChannel));
    }
}
