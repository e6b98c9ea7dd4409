package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

import java.util.List;

/**
 * The dynamic tests the ECU offers.
 */
@JsonFile(JsonFileType.DynamicTestInfo)
public class DynamicTestInfoJsonResult extends JsonResult {

    public List<DynamicInfoEntity> infos;
}
