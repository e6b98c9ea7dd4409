/*
 * Declares the contracts for submitting an Ini rewrite application. The presenter takes an input
 * cache entity and a cache flag, and the model submits the entity and answers through an
 * ExecuteConsumer. The view reports a submit success or a cache success, or it receives the data
 * model on error.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyDataModel;

/**
 * 标题：IIniInfoRewriteApplyFunction。
 * <p>
 * 描述：Ini数据改写 function。
 */
public interface IIniInfoRewriteApplyFunction {

    interface View extends IDefaultView<IniInfoRewriteApplyDataModel> {
        void submitSuccess();

        void cacheSuccess();

        void submitError(IniInfoRewriteApplyDataModel dataModel);
    }

    interface Model extends IDefaultModel<IniInfoRewriteApplyDataModel> {
        /**
         * No cache flag reaches the model; only the presenter's submitApply receives it.
         */
        void submitApply(IniInfoApplyInputCacheEntity entity, ExecuteConsumer<IniInfoRewriteApplyDataModel> consumer);
    }

    interface Presenter {
        void submitApply(IniInfoApplyInputCacheEntity inputCacheEntity, boolean isCache);
    }
}
