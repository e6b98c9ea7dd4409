package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EcuConnectLogEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * Upload of ECU connection logs.
 */
@RequestAction("ecuconnectlog")
public interface IEcuConnectLogAction {

    @RequestMethod("add")
    Observable<ResponseResult<String>> add(List<EcuConnectLogEntity> logs);
}
