package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Invites another expert into the current remote task.
 */
public interface RmiTaskInviteController extends RmiController<DefaultDataModel> {

    DataModelObservable<DefaultDataModel> invite(ExpertUserEntity expert);
}
