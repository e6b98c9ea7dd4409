package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserSeatingEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IExpertAction;

import io.reactivex.Observable;

import java.util.List;

/**
 * Expert lookups under the "expert" action, sent as GET. Null parameters are left out.
 */
public class ExpertActionImpl extends BaseClientApiAction implements IExpertAction {

    @Override
    public Observable<ResponseResult<List<ExpertUserEntity>>> listBySuser(String userName) {
        return buildList(() -> service.get(getActionPath("listBySuser"),
                ParameterBuilder.create()
                        .addParam("userName", userName)
                        .build()), ExpertUserEntity.class);
    }

    @Override
    public Observable<ResponseResult<ExpertUserEntity>> get(String userName, String clientId) {
        return build(() -> service.get(getActionPath("get"),
                ParameterBuilder.create()
                        .addParam("userName", userName)
                        .addParam("clientId", clientId)
                        .build()), ExpertUserEntity.class);
    }

    @Override
    public Observable<ResponseResult<ExpertUserSeatingEntity>> getSeating(String clientId) {
        return build(() -> service.get(getActionPath("getSeating"),
                ParameterBuilder.create()
                        .addParam("clientId", clientId)
                        .build()), ExpertUserSeatingEntity.class);
    }
}
