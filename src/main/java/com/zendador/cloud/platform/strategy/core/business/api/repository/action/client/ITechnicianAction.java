package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;

import io.reactivex.Observable;

/**
 * Technician accounts.
 */
@RequestAction("technician")
public interface ITechnicianAction {

    /**
     * The logged in technician.
     */
    @RequestMethod("get")
    Observable<ResponseResult<TechnicianUserEntity>> get();

    /**
     * A technician by user name or by message client id; either may be null.
     */
    @RequestMethod("get")
    Observable<ResponseResult<TechnicianUserEntity>> get(String userName, String clientId);

    /**
     * Changes the password of the logged in technician.
     */
    @RequestMethod("updatePassword")
    Observable<ResponseResult<String>> updatePassword(String oldPassword, String newPassword);
}
