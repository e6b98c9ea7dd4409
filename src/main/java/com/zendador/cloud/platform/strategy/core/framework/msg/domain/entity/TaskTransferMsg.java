package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;

/**
 * A task transfer sent to an expert: another expert hands a running task over. It names the task,
 * the technician being assisted (recipientInfo) and the vehicle and car box (deviceInfo, JSON of a
 * DeviceInfoEntity as in RemoteRequestMsg).
 */
public class TaskTransferMsg {

    public String generalTaskCode;
    public String taskCode;
    public String deviceInfo;
    public TechnicianUserEntity recipientInfo;

    /**
     * The device info read from its JSON; an empty device info when none was sent.
     */
    public DeviceInfoEntity getDeviceInfo() {
        DeviceInfoEntity info = deviceInfo == null || deviceInfo.isEmpty()
                ? null
                : GsonConvertFactory.getInstance().fromJson(deviceInfo, DeviceInfoEntity.class);
        return info == null ? new DeviceInfoEntity() : info;
    }

    public TechnicianUserEntity getRecipientInfo() {
        return recipientInfo;
    }
}
