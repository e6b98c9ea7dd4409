package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;

import java.util.List;

/**
 * CAN frames received since the last monitor read, one text line per frame:
 * "index,time,direction,canId,dlc,data", e.g. "12,10:15:02.350,Rx,18FEEE00,8,7D 00 FF FF FF FF FF FF".
 */
@JsonFile(JsonFileType.CanBusMonitorInfo)
public class CanBusMonitorInfoJsonResult extends JsonResult {

    public List<String> infos;
}
