package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;

/**
 * The argument of assistantController.request: a technician asks an expert for remote
 * assistance on a task, describing the vehicle and car box in deviceInfo (JSON of a
 * DeviceInfoEntity).
 */
public class RemoteRequestMsg {

    public String userName;
    public String generalTaskCode;
    public String taskCode;
    public String version;
    public String deviceInfo;

    /**
     * The device info read from its JSON; an empty device info when none was sent.
     */
    public DeviceInfoEntity getDeviceInfo() {
        DeviceInfoEntity info = deviceInfo == null || deviceInfo.isEmpty()
                ? null
                : GsonConvertFactory.getInstance().fromJson(deviceInfo, DeviceInfoEntity.class);
        return info == null ? new DeviceInfoEntity() : info;
    }
}
