package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionPageMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultSimpleDetectionMenuPageFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * Model for the function menu page of the connected ECU. Menus and forwarding go through the
 * menuController; the connection shown above the menu is the carBoxController's model.
 */
public class DefaultSimpleDetectionMenuPageModelImpl
        extends DefaultModel<MenuInfoDataModel>
        implements IDefaultSimpleDetectionMenuPageFunction.Model {

    @ControllerInject(name = "menuController")
    protected RmiDetectionPageMenuController controller;

    @ControllerInject(name = "carBoxController")
    protected RmiCarBoxController carBoxController;

    public DefaultSimpleDetectionMenuPageModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiDetectionPageMenuController getController() {
        return controller;
    }

    @Override
    public void initMenuInfos(ExecuteConsumer<MenuInfoDataModel> callback) {
        controller.loadMenuInfos().execute(callback);
    }

    @Override
    public void forward(String viewName, ExecuteConsumer<MenuInfoDataModel> callback) {
        controller.forwardMenuItem(viewName).execute(callback);
    }

    /**
     * Delivers the car box model as it is, with the connected vehicle and ECU.
     */
    @Override
    public void checkEcuInfo(ExecuteConsumer<CarBoxDataModel> callback) {
        carBoxController.getDataModel().execute(callback);
    }
}
