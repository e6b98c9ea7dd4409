package com.zendador.cloud.platform.syh.app.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.syh.app.business.api.domain.QueryVehicleEcuInfoEntity;

import io.reactivex.Observable;

/**
 * @classDescription 车辆信息查询接口
 */
@RequestAction("ecu")
public interface EcuAction {

    /**
     * 查询车辆信息
     *
     * @param vanNumber     车牌号
     * @param vinNumber     vin号
     */
    @RequestMethod("queryVehicleEcuInfo")
    Observable<ResponseResult<QueryVehicleEcuInfoEntity>> queryVehicleEcuInfo(String vanNumber, String vinNumber);
}
