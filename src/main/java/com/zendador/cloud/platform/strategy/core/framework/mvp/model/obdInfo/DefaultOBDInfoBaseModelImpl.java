/*
 * Exposes the base OBD info operations to a presenter by forwarding each call to an injected
 * remote controller. Each method hands back the controller's observable unchanged. The model keeps
 * no state of its own beyond the controller reference, so reading, resetting, setting fuel type or
 * classification, and the parameter lists all act on whatever data model the controller holds.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoBaseFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

public class DefaultOBDInfoBaseModelImpl extends DefaultModel<DefaultOBDInfoBaseDataModel> implements IDefaultOBDInfoBaseFunction.Model<DefaultOBDInfoBaseDataModel> {
    /**
     * Filled by the injection framework under this name; every forwarding method dereferences it,
     * so a call before injection throws a NullPointerException.
     */
    @ControllerInject(name = "obdInfoBaseController")
    protected RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel> controller;

    public DefaultOBDInfoBaseModelImpl(Context context) {
        super(context);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> read() {
        return controller.read();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> cleanOrReset() {
        return controller.cleanOrReset();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFuelType(String fuelType) {
        return controller.setFuelType(fuelType);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setClassify(String classify) {
        return controller.setClassify(classify);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> getRowParamList() {
        return controller.getRowParamList();
    }

    /**
     * The list goes straight to the controller with no copy or check here.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setMonitorParamList(List<ValueFormData> monitorParamList) {
        return controller.setMonitorParamList(monitorParamList);
    }

    /**
     * Lets the base class and presenter reach the same controller instance that the forwarding
     * methods use.
     */
    @Override
    public RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel> getController() {
        return controller;
    }
}
