package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IPermissionAction;

import io.reactivex.Observable;

import java.util.List;

/**
 * Permission lookup under the "role" action.
 */
public class PermissionActionImpl extends BaseClientApiAction implements IPermissionAction {

    @Override
    public Observable<ResponseResult<List<RoleUserPermissionEntity>>> get(String userName, int type) {
        return buildList(() -> service.get(getActionPath("getRoleFun"),
                ParameterBuilder.create()
                        .addParam("userName", userName)
                        .addParam("type", type)
                        .build()), RoleUserPermissionEntity.class);
    }
}
