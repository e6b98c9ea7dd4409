package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.io.File;

/**
 * Car box connection: box info and firmware, the ECU and vehicle lists, and connecting to an ECU.
 */
public interface RmiCarBoxController extends RmiController<CarBoxDataModel> {

    DataModelObservable<CarBoxDataModel> getEcuInfos();

    DataModelObservable<CarBoxDataModel> getVehicleInfos();

    DataModelObservable<CarBoxDataModel> configConnect(String host, int port);

    DataModelObservable<CarBoxDataModel> configCanResistance(boolean enableCanResistance1, boolean enableCanResistance2);

    DataModelObservable<CarBoxDataModel> check();

    DataModelObservable<CarBoxDataModel> getBoxInfo();

    /**
     * Updates the box firmware from the file.
     */
    DataModelObservable<CarBoxDataModel> update(File file);

    DataModelObservable<CarBoxDataModel> connectEcu(String ecuKey, int protocolId);

    DataModelObservable<CarBoxDataModel> connectEcu(VehicleInfoEntity entity);

    DataModelObservable<CarBoxDataModel> searchEcu(String ecuFamily);

    DataModelObservable<CarBoxDataModel> connectSearchEcu(String ecuKey);

    DataModelObservable<CarBoxDataModel> disconnectEcu();

    DataModelObservable<CarBoxDataModel> disconnect();

    DataModelObservable<CarBoxDataModel> setObdChannel(String obdChannel);
}
