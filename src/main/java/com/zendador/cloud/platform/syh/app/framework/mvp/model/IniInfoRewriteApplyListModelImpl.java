/*
 * Model for the INI info apply list: it loads applications and deletes a selection. Each time it
 * builds a request on the injected controller and runs it, so results arrive only through the
 * consumer.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiIniInfoRewriteApplyListController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyListDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteApplyListFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

/**
 * 注册服务申请列表model实现类
 */
public class IniInfoRewriteApplyListModelImpl
        extends DefaultModel<IniInfoRewriteApplyListDataModel>
        implements IIniInfoRewriteApplyListFunction.Model{

    /**
     * Injected by name and never assigned here; the methods assume injection has already filled
     * it.
     */
    @ControllerInject(name = "iniInfoReWriteApplyListController")
    private RmiIniInfoRewriteApplyListController controller;

    public IniInfoRewriteApplyListModelImpl(Context context) {
        super(context);
    }


    @Override
    public RmiController<IniInfoRewriteApplyListDataModel> getController() {
        return controller;
    }

    @Override
    public void getApplyList(ExecuteConsumer<IniInfoRewriteApplyListDataModel> consumer) {
        controller.getApplyList().execute(consumer);
    }

    @Override
    public void deleteApply(List<Integer> uids, List<IniInfoApplyInputCacheEntity> applyIds, ExecuteConsumer<IniInfoRewriteApplyListDataModel> consumer) {
        // Both lists go through unchanged in one request; matching them to each other is left to
        // the caller and the controller.
        controller.deleteApply(uids,applyIds).execute(consumer);
    }
}
