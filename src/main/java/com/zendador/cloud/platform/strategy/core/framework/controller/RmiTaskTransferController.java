package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Transfers the current remote task to another expert.
 */
public interface RmiTaskTransferController extends RmiController<DefaultDataModel> {

    DataModelObservable<DefaultDataModel> transfer(ExpertUserEntity expert);
}
