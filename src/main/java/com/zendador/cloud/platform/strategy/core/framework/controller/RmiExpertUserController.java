package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;

/**
 * Experts that can be asked for remote assistance.
 */
public interface RmiExpertUserController extends RmiController<ExpertUserDataModel> {

    DataModelObservable<ExpertUserDataModel> queryUserList();

    DataModelObservable<ExpertUserDataModel> queryUser(String clientId);

    DataModelObservable<ExpertUserDataModel> queryUserSeating(String clientId);

    DataModelObservable<ExpertUserDataModel> requestRemote(ExpertUserEntity user, String name, String phone);

    DataModelObservable<ExpertUserDataModel> transferRemote(ExpertUserEntity user);
}
