/*
 * Declares the contracts for submitting an EOL rewrite application. The presenter takes the input
 * cache entity plus a cache flag, and the model submits the entity and answers through an
 * ExecuteConsumer. The view is then told of a submit success or a cache success, or it receives
 * the data model on error.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyDataModel;

/**
 * 标题：IEolRewriteApplyFunction。
 * <p>
 * 描述：EOL数据改写申请 function。
 */
public interface IEolRewriteApplyFunction {

    interface View extends IDefaultView<EolRewriteApplyDataModel> {
        void submitSuccess();

        void cacheSuccess();

        void submitError(EolRewriteApplyDataModel dataModel);
    }

    interface Model extends IDefaultModel<EolRewriteApplyDataModel> {
        /**
         * No cache flag reaches the model; only the presenter's submitApply receives it.
         */
        void submitApply(EolRewriteApplyInputCacheEntity entity, ExecuteConsumer<EolRewriteApplyDataModel> consumer);
    }

    interface Presenter {
        void submitApply(EolRewriteApplyInputCacheEntity inputCacheEntity, boolean isCache);
    }
}
