package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Finishes the current remote task.
 */
public interface RmiTaskFinishController extends RmiController<DefaultDataModel> {
}
