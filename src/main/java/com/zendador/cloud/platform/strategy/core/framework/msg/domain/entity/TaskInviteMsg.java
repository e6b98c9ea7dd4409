package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;

/**
 * An invitation sent to an expert: the host expert asks it to join a task as a participant. It
 * names the task, the technician being assisted (recipientInfo) and the vehicle and car box
 * (deviceInfo, JSON of a DeviceInfoEntity as in RemoteRequestMsg).
 */
public class TaskInviteMsg {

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
