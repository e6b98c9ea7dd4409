/*
 * Model for INI info apply details: it fetches details for a batch number and caches one apply
 * item. In both cases it builds a request on the injected controller and runs it with execute, so
 * the result arrives through the consumer.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiIniInfoRewriteApplyDetailsController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyDetailsDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteApplyDetailsFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * 注册服务详情model实现
 */
public class IniInfoRewriteApplyDetailsModelImpl
        extends DefaultModel<IniInfoRewriteApplyDetailsDataModel>
        implements IIniInfoRewriteApplyDetailsFunction.Model {

    /**
     * Filled by injection under this name; nothing here sets it, so both methods require it to be
     * injected first.
     */
    @ControllerInject(name = "iniInfoReWriteApplyDetailsController")
    private RmiIniInfoRewriteApplyDetailsController controller;

    public IniInfoRewriteApplyDetailsModelImpl(Context context) {
        super(context);
    }


    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void getApplyDetails(String batchNo, ExecuteConsumer<IniInfoRewriteApplyDetailsDataModel> consumer) {
        controller.getApplyDetails(batchNo).execute(consumer);
    }

    @Override
    public void cacheDetails(IniInfoRewriteApplyItemEntity itemEntity, ExecuteConsumer<IniInfoRewriteApplyDetailsDataModel> consumer) {
        // The item entity is handed to the controller as given; what caching does is decided
        // there, not in this model.
        controller.cacheDetails(itemEntity).execute(consumer);
    }
}
