/*
 * Model behind the EOL rewrite apply list: it loads the list of applications and deletes selected
 * ones. In both cases it builds a request on the injected controller and runs it with execute, so
 * the outcome arrives through the caller's consumer.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiEolRewriteApplyListController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyListDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteApplyListFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

/**
 * eol申请列表model
 */
public class EolRewriteApplyListModelImpl
        extends DefaultModel<EolRewriteApplyListDataModel> implements IEolRewriteApplyListFunction.Model{

    /**
     * Injected under the name eolFlashApplyListController; nothing here assigns it, so calls made
     * before injection would dereference null.
     */
    @ControllerInject(name = "eolFlashApplyListController")
    private RmiEolRewriteApplyListController controller;

    public EolRewriteApplyListModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void getApplyList(ExecuteConsumer<EolRewriteApplyListDataModel> consumer) {
        controller.getApplyList().execute(consumer);
    }

    @Override
    public void deleteApply(List<Integer> selectedIds, List<EolRewriteApplyInputCacheEntity> selectedEntityIds, ExecuteConsumer<EolRewriteApplyListDataModel> consumer) {
        // The id list and the entity list are passed through unchanged and unchecked, so keeping
        // them consistent with each other is the caller's job.
        controller.deleteApply(selectedIds,selectedEntityIds).execute(consumer);
    }
}
