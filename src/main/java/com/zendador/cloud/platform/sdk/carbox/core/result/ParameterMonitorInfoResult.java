package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;

import java.util.List;

/**
 * Current values of the monitored parameters.
 */
@JsonFile(JsonFileType.ParameterMonitorInfo)
public class ParameterMonitorInfoResult extends JsonResult {

    public List<ParameterMonitorInfoItemEntity> infos;
}
