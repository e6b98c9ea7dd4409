package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.VersionInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

import java.util.List;

/**
 * The link to the car box itself: its address, its check and state, its configuration lists,
 * notifications and firmware.
 */
public interface ICarBoxAssistantAction {

    /**
     * The communication type, e.g. 5 for Bluetooth.
     */
    CarBoxObservable<JsonResult> configBoxType(int type);

    /**
     * Sets the box address at once, when called; the returned observable reports that result.
     */
    CarBoxObservable<JsonResult> configBox(String host, int port);

    /**
     * Opens the link to the configured box and reports the box info.
     */
    CarBoxObservable<BoxInfoJsonResult> checkBox();

    CarBoxObservable<BoxInfoJsonResult> getBoxInfo();

    /**
     * Drops the link at once, when called; the returned observable reports that result.
     */
    CarBoxObservable<JsonResult> disconnect();

    /**
     * The status light code (see CarBoxStatus).
     */
    CarBoxObservable<Integer> getStatusLight();

    CarBoxObservable<VersionInfoEntity> getConfigVersion();

    CarBoxObservable<VersionInfoEntity> getModuleVersion();

    /**
     * The box's next notification; statusCode 0 when there is none.
     */
    CarBoxObservable<NotificationInfoJsonResult> getNotification();

    /**
     * Answers the dialog a notification asked for.
     */
    CarBoxObservable<JsonResult> notificationCallback(int statusCode, String data);

    CarBoxObservable<WriteInfoJsonResult> writeObdFile(String filePath);

    CarBoxObservable<EcuInfoJsonResult> initEcuConfig();

    CarBoxObservable<VehicleInfoJsonResult> initVehicleEcuConfig();

    /**
     * The vehicle ECU list, kept in CarBoxDataHolder after the first successful read; each call
     * gets its own copy. An empty list when the box cannot give it.
     */
    CarBoxObservable<List<VehicleInfoEntity>> getVehicleInfoList();
}
