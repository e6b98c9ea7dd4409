package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;

/**
 * A remote assistance call between technician and expert.
 */
public interface RmiRemoteController extends RmiController<RemoteDataModel> {

    DataModelObservable<RemoteDataModel> requestRemote();

    DataModelObservable<RemoteDataModel> acceptRemote();

    DataModelObservable<RemoteDataModel> refuseRemote();

    DataModelObservable<RemoteDataModel> cancelTask(String messager);

    DataModelObservable<RemoteDataModel> finishTask();

    DataModelObservable<RemoteDataModel> hangupRemote();

    DataModelObservable<RemoteDataModel> transferRemote();
}
