package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

import java.util.List;

/**
 * The box's vehicle ECU configuration or the vehicle ECUs a search found.
 */
@JsonFile(JsonFileType.VehicleInfo)
public class VehicleInfoJsonResult extends JsonResult {

    public List<VehicleInfoEntity> infos;
}
