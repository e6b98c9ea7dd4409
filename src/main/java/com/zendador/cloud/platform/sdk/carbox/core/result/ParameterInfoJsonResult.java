package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;

import java.util.List;

/**
 * The data stream parameters the ECU offers.
 */
@JsonFile(JsonFileType.ParameterInfo)
public class ParameterInfoJsonResult extends JsonResult {

    public List<ParameterInfoEntity> infos;
}
