package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.sdk.knife.support.ISupportController;

import java.util.Map;

/**
 * Remote-callable controller registered by name through the knife loaders. Each controller owns
 * one data model, which the calls below read, replace, merge or clear.
 */
public interface RmiController<M extends DataModel> extends ISupportController {

    /**
     * The current data model, created on first use.
     */
    M $model();

    /**
     * Replaces the current data model with a new instance.
     */
    DataModelObservable<M> initDataModel();

    /**
     * Emits the current data model, creating it when there is none.
     */
    DataModelObservable<M> getDataModel();

    DataModelObservable<M> setDataModel(M model);

    /**
     * Copies the fields of the given model into the current one.
     */
    DataModelObservable<M> putDataModel(M model);

    DataModelObservable<M> clearDataModel();

    /**
     * Runs a named action with its arguments.
     */
    DataModelObservable<M> execute(String action, Map<String, Object> data) throws ControllerException;
}
