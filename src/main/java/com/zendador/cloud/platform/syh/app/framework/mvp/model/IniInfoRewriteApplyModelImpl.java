/*
 * Model for submitting an INI info application: submitApply passes the cached input entity to the
 * injected controller and executes the returned request, reporting back only through the consumer.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiIniInfoRewriteApplyController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteApplyFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * 注册服务申请 model实现类
 */
public class IniInfoRewriteApplyModelImpl
        extends DefaultModel<IniInfoRewriteApplyDataModel>
        implements IIniInfoRewriteApplyFunction.Model {

    /**
     * Set by the injection framework under this name; this class never assigns it, so submitApply
     * requires injection first.
     */
    @ControllerInject(name = "iniInfoReWriteApplyController")
    private RmiIniInfoRewriteApplyController controller;

    public IniInfoRewriteApplyModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void submitApply(IniInfoApplyInputCacheEntity entity, ExecuteConsumer<IniInfoRewriteApplyDataModel> consumer) {
        // The entity is forwarded as is, with no checks in this model, so an incomplete entity
        // reaches the controller unchanged.
        controller.submitApply(entity).execute(consumer);
    }
}
