package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;

/**
 * Answer to a write (INI, codes, EOL or firmware file, EOL check): on failure, error holds the
 * box's error text.
 */
@JsonFile(JsonFileType.WriteInfo)
public class WriteInfoJsonResult extends JsonResult {

    public String error;
}
