/*
 * Model for the EOL cache list: getEolCacheList asks the injected controller for its cache-list
 * request and runs it, so the loaded list reaches the caller only through the consumer. No other
 * state is held.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiEolRewriteCacheListController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteCacheListDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteCacheListFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class EolRewriteCacheListModelImpl
        extends DefaultModel<EolRewriteCacheListDataModel> implements IEolRewriteCacheListFunction.Model {

    /**
     * Injected by name; the class never assigns it, so getEolCacheList requires injection to have
     * run first.
     */
    @ControllerInject(name = "eolReWriteCacheListController")
    private RmiEolRewriteCacheListController controller;

    public EolRewriteCacheListModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void getEolCacheList(ExecuteConsumer<EolRewriteCacheListDataModel> consumer) {
        controller.getCacheList().execute(consumer);
    }

}
