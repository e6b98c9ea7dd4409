/*
 * Home-page model that forwards each request to the repository controller, passing the caller's
 * callback through unchanged so the controller's result goes straight to the presenter. It stores
 * no data of its own. The controller field is filled through @ControllerInject rather than by the
 * constructor, so every method here depends on that injection having happened.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryHomePageFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultRepositoryHomePageModelImpl extends DefaultModel<RepositoryDataModel>
        implements IDefaultRepositoryHomePageFunction.Model {

    /**
     * Injected by name; the detail model uses the same name and the detail presenter looks it up
     * under that name too.
     */
    @ControllerInject(name = "repositoryController")
    RmiRepositoryController controller;

    public DefaultRepositoryHomePageModelImpl(Context context) {
        super(context);
    }

    /**
     * Hands the injected controller to the DefaultModel base; this returns null if injection has
     * not run.
     */
    @Override
    public RmiController<RepositoryDataModel> getController() {
        return controller;
    }

    @Override
    public void getCategory(ExecuteConsumer<RepositoryDataModel> executeConsumer) {
        this.controller.getCategory(executeConsumer);
    }

    @Override
    public void initData(ExecuteConsumer<RepositoryDataModel> executeConsumer) {
        this.controller.initData(executeConsumer);
    }

    @Override
    public void searchData(ExecuteConsumer<RepositoryDataModel> executeConsumer, String knowledge, String other) {
        this.controller.searchData(executeConsumer,knowledge,other);
    }

    @Override
    public void getCommonPhenomon(ExecuteConsumer executeConsumer) {
        this.controller.getCommonPhonemon(executeConsumer);
    }
}
