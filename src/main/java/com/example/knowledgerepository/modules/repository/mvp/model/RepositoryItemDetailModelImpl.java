/*
 * Detail-page model that forwards the article request to the injected repository controller's
 * getDetailById, passing the callback and the id through unchanged.
 */
package com.example.knowledgerepository.modules.repository.mvp.model;

import android.content.Context;

import com.example.knowledgerepository.modules.repository.controller.RmiRepositoryController;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.example.knowledgerepository.modules.repository.mvp.function.IRepositoryItemDetailFunction;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class RepositoryItemDetailModelImpl extends DefaultModel<RepositoryDataModel> implements IRepositoryItemDetailFunction.Model {

    /**
     * Set by annotation-driven injection under "repositoryController" rather than by the
     * constructor.
     */
    @ControllerInject(name = "repositoryController")
    RmiRepositoryController controller;

    public RepositoryItemDetailModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<RepositoryDataModel> getController() {
        return controller;
    }

    /**
     * The interface calls this parameter itemid; here it is itemId, and the presenter supplies the
     * current article's id.
     */
    @Override
    public void getDetailData(ExecuteConsumer<RepositoryDataModel> executeConsumer, int itemId) {
        controller.getDetailById(executeConsumer,itemId);
    }

}
