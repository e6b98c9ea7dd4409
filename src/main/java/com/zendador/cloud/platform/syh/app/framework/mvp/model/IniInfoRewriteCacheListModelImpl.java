/*
 * Model for the INI info cache list: getIniInfoCacheList asks the injected controller for its
 * cache-list request and runs it. The list reaches the caller only through the consumer, and the
 * model keeps no other state.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiIniInfoRewriteCacheListController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteCacheListDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteCacheListFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class IniInfoRewriteCacheListModelImpl
        extends DefaultModel<IniInfoRewriteCacheListDataModel>
        implements IIniInfoRewriteCacheListFunction.Model {

    /**
     * Filled by the injection framework under this name; the class never assigns it, so the list
     * call requires injection first.
     */
    @ControllerInject(name = "iniInfoReWriteCacheListController")
    private RmiIniInfoRewriteCacheListController controller;

    public IniInfoRewriteCacheListModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void getIniInfoCacheList(ExecuteConsumer<IniInfoRewriteCacheListDataModel> consumer) {
        controller.getCacheList().execute(consumer);
    }
}
