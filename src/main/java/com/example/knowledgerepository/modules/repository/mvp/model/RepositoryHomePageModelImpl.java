/*
 * Home-page model that forwards each request unchanged to the repository controller injected under
 * the name "repositoryController". The caller's callback is passed straight through, so results
 * come back from the controller. It keeps no state besides that controller reference.
 */
package com.example.knowledgerepository.modules.repository.mvp.model;

import android.content.Context;

import com.example.knowledgerepository.modules.repository.controller.RmiRepositoryController;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.example.knowledgerepository.modules.repository.mvp.function.IRepositoryHomePageFunction;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class RepositoryHomePageModelImpl extends DefaultModel<RepositoryDataModel> implements IRepositoryHomePageFunction.Model {

    /**
     * Set by annotation-driven injection, not by the constructor, so every method here needs
     * injection to have run first.
     */
    @ControllerInject(name = "repositoryController")
    RmiRepositoryController controller;

    public RepositoryHomePageModelImpl(Context context) {
        super(context);
    }

    /**
     * Hands the base DefaultModel the same injected instance that the request methods use.
     */
    @Override
    public RmiController<RepositoryDataModel> getController() {
        return controller;
    }

    @Override
    public void getCategory(ExecuteConsumer<RepositoryDataModel> executeConsumer) {
        controller.getCategory(executeConsumer);
    }

    @Override
    public void initData(ExecuteConsumer<RepositoryDataModel> consumer) {
        controller.initData(consumer);
    }

    @Override
    public void searchData(ExecuteConsumer<RepositoryDataModel> executeConsumer, String searchtitle) {
        controller.searchData(executeConsumer,searchtitle);
    }

}
