package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.custom.CustomItemEntity;

import java.util.List;

/**
 * Tables of a custom read such as the engine history data.
 */
@JsonFile(JsonFileType.CustomInfo)
public class CustomInfoJsonResult extends JsonResult {

    public List<CustomItemEntity> data;
}
