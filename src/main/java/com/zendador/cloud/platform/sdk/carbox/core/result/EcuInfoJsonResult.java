package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;

import java.util.List;

/**
 * The box's assembly ECU configuration or the ECUs an ECU search found.
 */
@JsonFile(JsonFileType.EcuInfo)
public class EcuInfoJsonResult extends JsonResult {

    public List<EcuInfoEntity> infos;
}
