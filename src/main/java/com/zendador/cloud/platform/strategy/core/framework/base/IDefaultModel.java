package com.zendador.cloud.platform.strategy.core.framework.base;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/**
 * The model side of an MVP screen: it reaches its data through one controller.
 */
public interface IDefaultModel<M extends DataModel> {

    RmiController<M> getController();

    /**
     * The controller's current data model.
     */
    M getDataModel();

    /**
     * The data model a screen starts from.
     */
    M initDataModel();

    /**
     * Makes the data model the controller's current one.
     */
    void setDataModel(M dataModel);
}
