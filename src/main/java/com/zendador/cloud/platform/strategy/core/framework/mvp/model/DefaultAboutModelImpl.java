/*
 * Backs the about screen. It resolves the app logo and app name resource ids by name in the
 * running package, and passes data loading to the injected about controller, which delivers an
 * AboutDataModel to the caller's consumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAboutController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAboutFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAboutModelImpl extends DefaultModel<AboutDataModel> implements IDefaultAboutFunction.Model {

    /**
     * Injected by the name "aboutController"; getController exposes this same instance to the base
     * model.
     */
    @ControllerInject(name = "aboutController")
    RmiAboutController controller;

    public DefaultAboutModelImpl(Context context) {
        super(context);
    }

    @Override
    public int getAppLogoResId() {
        // The lookup is by name in the current package, so each app built on this code supplies
        // its own app_logo. getIdentifier returns 0 when no drawable has that name.
        return getContext().getResources().getIdentifier("app_logo", "drawable", getContext().getPackageName());
    }

    @Override
    public int getAppNameResId() {
        // Same by-name lookup for the string app_name; the result is 0 when no such string exists.
        return getContext().getResources().getIdentifier("app_name", "string", getContext().getPackageName());
    }

    @Override
    public void loadData(ExecuteConsumer<AboutDataModel> consumer) {
        controller.loadData(getContext(), consumer);
    }

    @Override
    public RmiController<AboutDataModel> getController() {
        return controller;
    }
}
