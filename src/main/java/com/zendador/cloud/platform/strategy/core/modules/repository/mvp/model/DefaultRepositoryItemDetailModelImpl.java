/*
 * Detail-screen model that forwards the detail request, with its item id and callback, to the
 * repository controller injected under the name repositoryController. Like the home-page model, it
 * stores nothing and relies on injection for its controller.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryItemDetailFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultRepositoryItemDetailModelImpl extends DefaultModel<RepositoryDataModel>
        implements IDefaultRepositoryItemDetailFunction.Model {

    @ControllerInject(name = "repositoryController")
    RmiRepositoryController controller;

    public DefaultRepositoryItemDetailModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<RepositoryDataModel> getController() {
        return controller;
    }

    @Override
    public void getDetailData(ExecuteConsumer<RepositoryDataModel> executeConsumer, int id) {
        this.controller.getDetailById(executeConsumer,id);
    }
}
