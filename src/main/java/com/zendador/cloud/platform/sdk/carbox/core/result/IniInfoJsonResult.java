package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;

import java.util.List;

/**
 * INI items read from the ECU. Also sent to the box as the items to write.
 */
@JsonFile(JsonFileType.IniInfo)
public class IniInfoJsonResult extends JsonResult {

    public List<IniInfoEntity> infos;
}
