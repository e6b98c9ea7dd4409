package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;

/**
 * Answer to setting a dynamic test; only success and message.
 */
@JsonFile(JsonFileType.DynamicSetTestInfo)
public class DynamicSetTestInfoJsonResult extends JsonResult {
}
