/*
 * Model for reading INI info: readIniInfo takes the read request from the injected controller and
 * executes it, so the read data reaches the caller only through the consumer.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class IniInfoRewriteModelImpl
        extends DefaultModel<IniInfoDataModel>
        implements IIniInfoRewriteFunction.Model{
    /**
     * This controller type comes from the shared strategy core package, not this app's controller
     * package. It is injected under the name iniInfoController, and nothing here assigns it.
     */
    @ControllerInject(name = "iniInfoController")
    private RmiIniInfoController controller;

    public IniInfoRewriteModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<IniInfoDataModel> getController() {
        return controller;
    }

    @Override
    public void readIniInfo(ExecuteConsumer<IniInfoDataModel> consumer){
        controller.readIniInfo().execute(consumer);
    }
}
