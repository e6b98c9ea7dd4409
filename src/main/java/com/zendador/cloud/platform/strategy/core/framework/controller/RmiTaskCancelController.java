package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Cancels the current remote task.
 */
public interface RmiTaskCancelController extends RmiController<DefaultDataModel> {

    DataModelObservable<DefaultDataModel> cancel(String messager);
}
