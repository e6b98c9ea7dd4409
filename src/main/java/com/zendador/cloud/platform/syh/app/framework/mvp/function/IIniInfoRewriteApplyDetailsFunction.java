/*
 * Declares the contracts for the Ini rewrite application result details screen. The presenter
 * loads details by application id and caches a given item entity. The model does both and answers
 * through an ExecuteConsumer carrying the details data model, and the view shows the entity or
 * reports a cache success.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyDetailsDataModel;

/**
 * 标题：IIniInfoRewriteApplyDetailsFunction。
 * <p>
 * 描述：Ini数据改写申请结果详情 function。
 */
public interface IIniInfoRewriteApplyDetailsFunction {

    interface View extends IDefaultView<IniInfoRewriteApplyDetailsDataModel> {
        void showDetails(IniInfoRewriteApplyItemEntity entity);
        void cacheSuccess();
    }

    interface Model extends IDefaultModel<IniInfoRewriteApplyDetailsDataModel> {
        void getApplyDetails(String applyId, ExecuteConsumer<IniInfoRewriteApplyDetailsDataModel> consumer);
        /**
         * Unlike loading, caching takes the whole item entity rather than an id, so the caller
         * must already hold the loaded details.
         */
        void cacheDetails(IniInfoRewriteApplyItemEntity itemEntity,ExecuteConsumer<IniInfoRewriteApplyDetailsDataModel> consumer);
    }

    interface Presenter {

        void getApplyDetails(String applyId);

        void cacheDetails(IniInfoRewriteApplyItemEntity itemEntity);
    }
}
