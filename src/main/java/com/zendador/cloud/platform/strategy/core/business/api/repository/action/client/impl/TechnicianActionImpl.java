package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITechnicianAction;

import io.reactivex.Observable;

/**
 * Technician calls under the "technician" action. Parameters that are null are left out.
 */
public class TechnicianActionImpl extends BaseClientApiAction implements ITechnicianAction {

    /**
     * Asks for the user name stored at login; the name is read when the request is sent.
     */
    @Override
    public Observable<ResponseResult<TechnicianUserEntity>> get() {
        return build(() -> service.post(getActionPath("get"),
                ParameterBuilder.create()
                        .addParam("userName", getUserName())
                        .build()), TechnicianUserEntity.class);
    }

    @Override
    public Observable<ResponseResult<TechnicianUserEntity>> get(String userName, String clientId) {
        return build(() -> service.post(getActionPath("get"),
                ParameterBuilder.create()
                        .addParam("userName", userName)
                        .addParam("clientId", clientId)
                        .build()), TechnicianUserEntity.class);
    }

    @Override
    public Observable<ResponseResult<String>> updatePassword(String oldPassword, String newPassword) {
        return build(() -> service.post(getActionPath("updatePassword"),
                ParameterBuilder.create()
                        .addParam("userName", getUserName())
                        .addParam("oldPassword", oldPassword)
                        .addParam("newPassword", newPassword)
                        .build()), String.class);
    }
}
