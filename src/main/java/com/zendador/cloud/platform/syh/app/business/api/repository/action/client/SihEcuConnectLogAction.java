package com.zendador.cloud.platform.syh.app.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.syh.app.business.api.domain.SihEcuConnectLogEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * @classDescription 上传车辆初始化信息和平板连接ecu日志
 */
@RequestAction("ecuconnectlog")
public interface SihEcuConnectLogAction {

    /**
     * 上传车辆初始化信息和平板连接ecu日志到服务器
     *
     * @param logs 日志集合
     */
    @RequestMethod("add")
    Observable<ResponseResult<String>> add(List<SihEcuConnectLogEntity> logs);
}
