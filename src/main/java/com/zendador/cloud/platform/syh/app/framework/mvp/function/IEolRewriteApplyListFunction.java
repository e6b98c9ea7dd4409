/*
 * Declares the contracts for the EOL rewrite application list screen. The presenter asks the model
 * to load the list or to delete entries, and the model answers through an ExecuteConsumer carrying
 * the list data model. The view shows the loaded application items together with the input cache
 * entities, or reports delete success, or receives the data model when a delete fails.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyListDataModel;

import java.util.List;

/**
 * 标题：IEolRewriteApplyListFunction。
 * <p>
 * 描述：EOL数据改写申请列表 function。
 */
public interface IEolRewriteApplyListFunction {

    interface View extends IDefaultView<EolRewriteApplyListDataModel> {
        /**
         * Receives both the application items and the input cache entities in one call.
         */
        void showData(List<EolRewriteApplyListItemEntity> entities, List<EolRewriteApplyInputCacheEntity> inputCacheEntities);
        void deleteSuccess();
        void deleteFail(EolRewriteApplyListDataModel dataModel);
    }

    interface Model extends IDefaultModel<EolRewriteApplyListDataModel> {
        void getApplyList(ExecuteConsumer<EolRewriteApplyListDataModel> consumer);

        /**
         * Deletion takes numeric application ids alongside input cache entities, so both kinds of
         * entry can be passed in one request.
         */
        void deleteApply(List<Integer> applyids, List<EolRewriteApplyInputCacheEntity> inputCacheEntities, ExecuteConsumer<EolRewriteApplyListDataModel> consumer);
    }

    interface Presenter {

        void getApplyList();

        void deleteApply(List<Integer> applyids, List<EolRewriteApplyInputCacheEntity> inputCacheEntities);
    }
}
