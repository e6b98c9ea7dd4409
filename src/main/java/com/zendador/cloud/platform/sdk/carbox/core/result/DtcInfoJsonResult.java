package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;

import java.util.List;

/**
 * Fault codes of an ECU read, clear or vehicle read.
 */
@JsonFile(JsonFileType.DtcInfo)
public class DtcInfoJsonResult extends JsonResult {

    public List<DtcInfoEntity> infos;
}
