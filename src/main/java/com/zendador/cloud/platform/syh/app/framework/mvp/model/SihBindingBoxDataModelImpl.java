/*
 * Model for the box-binding request: BindingBox passes the VIN, app token and package header to
 * the injected controller and returns its observable as is. Unlike the other models, nothing is
 * executed here; the caller decides when to consume the observable.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiSihBindingBoxController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihBindingBoxDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.ISihBindingBoxFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * 绑定套盒数据Model
 */
public class SihBindingBoxDataModelImpl
        extends DefaultModel<SihBindingBoxDataModel>
        implements ISihBindingBoxFunction.Model{

    /**
     * Protected rather than private so subclasses can reach it; it is filled by injection and
     * never assigned here.
     */
    @ControllerInject(name = "bindingBoxController")
    protected RmiSihBindingBoxController controller;

    public SihBindingBoxDataModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<SihBindingBoxDataModel> getController() {
        return controller;
    }

    @Override
    public DataModelObservable<SihBindingBoxDataModel> BindingBox(String vin, String appToken, String packageHeader) {
        return controller.BindingBox(vin, appToken, packageHeader);
    }
}
