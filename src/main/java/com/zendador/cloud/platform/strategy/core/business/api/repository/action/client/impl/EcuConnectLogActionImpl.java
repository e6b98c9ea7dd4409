package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EcuConnectLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEcuConnectLogAction;

import io.reactivex.Observable;

import java.util.List;

/**
 * Sends the whole list of logs as one JSON body.
 */
public class EcuConnectLogActionImpl extends BaseClientApiAction implements IEcuConnectLogAction {

    @Override
    public Observable<ResponseResult<String>> add(List<EcuConnectLogEntity> logs) {
        return build(() -> service.postJson(getActionPath("add"), createJson(logs)), String.class);
    }
}
