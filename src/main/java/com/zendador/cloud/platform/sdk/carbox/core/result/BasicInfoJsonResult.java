package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;

import java.util.List;

/**
 * The ECU's basic information rows.
 */
@JsonFile(JsonFileType.BasicInfo)
public class BasicInfoJsonResult extends JsonResult {

    public List<BasicInfoEntity> infos;
}
