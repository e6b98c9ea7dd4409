package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxAssistantAction;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.VersionInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class CarBoxAssistantActionImpl extends BaseCarBoxDelegate implements ICarBoxAssistantAction {

    public CarBoxAssistantActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<JsonResult> configBoxType(int type) {
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().configBoxType(type));
    }

    @Override
    public CarBoxObservable<JsonResult> configBox(String host, int port) {
        // Sent right away: callers rely on the address being set once this returns, executed or
        // not.
        int code = service().configBox(host, port);
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> code);
    }

    @Override
    public CarBoxObservable<BoxInfoJsonResult> checkBox() {
        return CarBoxObservable.createJsonFile(BoxInfoJsonResult.class, () -> service().checkBox());
    }

    @Override
    public CarBoxObservable<BoxInfoJsonResult> getBoxInfo() {
        return CarBoxObservable.createJsonFile(BoxInfoJsonResult.class, () -> service().getBoxInfo());
    }

    @Override
    public CarBoxObservable<JsonResult> disconnect() {
        // Sent right away, like configBox: callers disconnect without executing the result.
        int code = service().disconnect();
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> code);
    }

    @Override
    public CarBoxObservable<Integer> getStatusLight() {
        return CarBoxObservable.createDefault(() -> service().getStatusLight());
    }

    @Override
    public CarBoxObservable<VersionInfoEntity> getConfigVersion() {
        return CarBoxObservable.createDefault(() -> version(service().getConfigVersion()));
    }

    @Override
    public CarBoxObservable<VersionInfoEntity> getModuleVersion() {
        return CarBoxObservable.createDefault(() -> version(service().getModuleVersion()));
    }

    @Override
    public CarBoxObservable<NotificationInfoJsonResult> getNotification() {
        return CarBoxObservable.createJsonFile(NotificationInfoJsonResult.class, () -> service().getNotification());
    }

    @Override
    public CarBoxObservable<JsonResult> notificationCallback(int statusCode, String data) {
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().notificationCallback(statusCode, data));
    }

    @Override
    public CarBoxObservable<WriteInfoJsonResult> writeObdFile(String filePath) {
        return CarBoxObservable.createJsonFile(WriteInfoJsonResult.class, () -> service().writeObdFile(filePath));
    }

    @Override
    public CarBoxObservable<EcuInfoJsonResult> initEcuConfig() {
        return CarBoxObservable.createJsonFile(EcuInfoJsonResult.class, () -> service().initEcuConfig());
    }

    @Override
    public CarBoxObservable<VehicleInfoJsonResult> initVehicleEcuConfig() {
        return CarBoxObservable.createJsonFile(VehicleInfoJsonResult.class, () -> service().initVehicleEcuConfig());
    }

    @Override
    public CarBoxObservable<List<VehicleInfoEntity>> getVehicleInfoList() {
        return CarBoxObservable.createDefault(() -> {
            CarBoxDataHolder holder = CarBoxDataHolder.getInstance();
            List<VehicleInfoEntity> cached = holder.getVehicleInfoEntities();
            if (cached != null) {
                // A copy, so callers may change their list without changing the cache.
                return new ArrayList<>(cached);
            }
            // Runs on this thread: the observable has no schedulers.
            VehicleInfoJsonResult result = initVehicleEcuConfig().execute();
            if (result == null || !result.enOK || result.infos == null) {
                // A failed read is not cached, so the next call asks the box again.
                return new ArrayList<VehicleInfoEntity>();
            }
            holder.setVehicleInfoEntities(new ArrayList<>(result.infos));
            return result.infos;
        });
    }

    private static VersionInfoEntity version(String versionName) {
        VersionInfoEntity entity = new VersionInfoEntity();
        entity.versionName = versionName != null ? versionName : "";
        return entity;
    }
}
