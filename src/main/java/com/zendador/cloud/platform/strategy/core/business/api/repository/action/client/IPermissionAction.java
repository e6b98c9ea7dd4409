package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * Role permissions of users.
 */
@RequestAction("role")
public interface IPermissionAction {

    /**
     * The module permissions of a user; type selects the client kind (0 for the technician
     * client).
     */
    @RequestMethod("getRoleFun")
    Observable<ResponseResult<List<RoleUserPermissionEntity>>> get(String userName, int type);
}
