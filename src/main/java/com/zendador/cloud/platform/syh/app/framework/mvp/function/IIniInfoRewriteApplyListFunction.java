/*
 * Declares the contracts for the Ini rewrite application list screen. The presenter asks the model
 * to load the list or to delete entries, and the model answers through an ExecuteConsumer carrying
 * the list data model. The view shows the application items together with the input cache
 * entities, or reports delete success, or receives the data model when a delete fails.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyListDataModel;

import java.util.List;

/**
 * 标题：IIniInfoRewriteApplyListFunction。
 * <p>
 * 描述：Ini数据改写申请列表 function。
 */
public interface IIniInfoRewriteApplyListFunction {

    interface View extends IDefaultView<IniInfoRewriteApplyListDataModel> {
        /**
         * Receives both the application item entities and the input cache entities in one call.
         */
        void showData(List<IniInfoRewriteApplyItemEntity> itemEntities, List<IniInfoApplyInputCacheEntity> inputCacheEntities);
        void deleteSuccess();
        void deleteFail(IniInfoRewriteApplyListDataModel dataModel);
    }

    interface Model extends IDefaultModel<IniInfoRewriteApplyListDataModel> {
        void getApplyList(ExecuteConsumer<IniInfoRewriteApplyListDataModel> consumer);

        /**
         * Deletion takes numeric application ids alongside input cache entities, so both kinds of
         * entry can be passed in a single request.
         */
        void deleteApply(List<Integer> applyids,List<IniInfoApplyInputCacheEntity> inputCacheEntities, ExecuteConsumer<IniInfoRewriteApplyListDataModel> consumer);
    }

    interface Presenter {

        void getApplyList();

        void deleteApply(List<Integer> applyids, List<IniInfoApplyInputCacheEntity> inputCacheEntities);
    }
}
