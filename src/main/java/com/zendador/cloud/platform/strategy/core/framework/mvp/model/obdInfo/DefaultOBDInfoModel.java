/*
 * Drives the top-level OBD info screen by forwarding its four actions to an injected controller:
 * loading the ECU list, switching device type, loading the menu and loading a chosen module. Each
 * method returns the controller's observable, so results and errors reach the presenter through
 * it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultOBDInfoModel extends DefaultModel<DefaultOBDInfoDataModel>
        implements IDefaultOBDInfoFunction.Model {
    /**
     * Injected under this name; every forwarding method dereferences it.
     */
    @ControllerInject(name = "obdInfoController")
    private RmiDefaultOBDInfoController controller;

    public DefaultOBDInfoModel(Context context) {
        super(context);
    }

    /**
     * Exposed as the generic controller type so base-class code can use it without knowing the
     * OBD-specific methods.
     */
    @Override
    public RmiController<DefaultOBDInfoDataModel> getController() {
        return controller;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> initEcuList() {
        return controller.initEcuList();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType) {
        return controller.switchDevice(deviceType);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadMenuList() {
        return controller.loadMenuList();
    }

    /**
     * The selected menu entry is passed through as is; which module loads is decided by the
     * controller.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo menuInfo) {
        return controller.loadModule(menuInfo);
    }
}
