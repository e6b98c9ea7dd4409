/*
 * Declares the repository controller's operations over RepositoryDataModel. In the implementation
 * shown, every method reports through the given ExecuteConsumer instead of a return value, passing
 * the updated model, a count or null, depending on the method.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;

/**
 * 功能描述: 故障库Contoller
 */

public interface RmiRepositoryController extends RmiController<RepositoryDataModel> {

    String ControllerName = "repositoryController";

    void initData(ExecuteConsumer consumer);

    void searchData(ExecuteConsumer consumer, String dtType, String otherParam);

    void getCategory(ExecuteConsumer consumer);

    void getDetailById(ExecuteConsumer consumer, int id);

    void getNumByDtcode(ExecuteConsumer consumer, String dtCode);

    void getCommonPhonemon(ExecuteConsumer consumer);
}
