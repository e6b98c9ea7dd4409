package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;

/**
 * Box and connected ECU information. BoxInfo.json holds the device info itself; it is wrapped into
 * "info" when read (see CarBoxObservableFileImpl).
 */
@JsonFile(JsonFileType.BoxInfo)
public class BoxInfoJsonResult extends JsonResult {

    public DeviceInfoEntity info;
}
