/*
 * Adapts the generic message listener to a device-switch callback: accept reads the first
 * parameter as a DefaultOBDInfoDataModel, takes its device type, and passes that type to
 * onSwitchDevice, which subclasses implement.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

import java.util.List;

public abstract class OnSwitchDeviceListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> parameters) {
        DefaultOBDInfoDataModel.DeviceType deviceType = obtainParameter(parameters, 0, DefaultOBDInfoDataModel.class).getDeviceType();
        onSwitchDevice(deviceType);
    }

    protected abstract void onSwitchDevice(DefaultOBDInfoDataModel.DeviceType deviceType);
}
