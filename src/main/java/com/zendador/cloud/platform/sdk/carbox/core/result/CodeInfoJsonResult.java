package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;

import java.util.List;

/**
 * Injector correction codes per cylinder and the parts a code consists of. Also sent to the box
 * as the codes to write.
 */
@JsonFile(JsonFileType.CodeInfo)
public class CodeInfoJsonResult extends JsonResult {

    public List<CodeInfoEntity> infos;
    public List<CodeParameterInfoEntity> parameterInfos;
}
