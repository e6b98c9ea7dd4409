package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;

/**
 * The logged in user and the remote user of a call.
 */
public interface RmiUserInfoController extends RmiController<UserInfoDataModel> {

    DataModelObservable<UserInfoDataModel> login(LoginInfoEntity loginInfo);

    DataModelObservable<UserInfoDataModel> logout();

    DataModelObservable<UserInfoDataModel> loginMsgServer();

    DataModelObservable<UserInfoDataModel> logoutMsgServer();

    DataModelObservable<UserInfoDataModel> register(IUserInfoEntity entity);

    DataModelObservable<UserInfoDataModel> update(LoginInfoEntity entity);

    DataModelObservable<UserInfoDataModel> updatePassword(String loginName, String newPassword, String originalPassword);

    DataModelObservable<UserInfoDataModel> get();

    DataModelObservable<UserInfoDataModel> getUserRole();
}
