/*
 * Declares the contracts for the Ini rewrite cache list screen. The presenter asks the model for
 * the cached entries, the model answers through an ExecuteConsumer carrying the cache list data
 * model, and the view receives the cached application item entities.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteCacheListDataModel;

import java.util.List;

/**
 * 标题：IIniInfoRewriteCacheListFunction。
 * <p>
 * 描述：Ini数据改写缓存列表 function。
 */
public interface IIniInfoRewriteCacheListFunction {

    interface View extends IDefaultView<IniInfoRewriteCacheListDataModel> {
        /**
         * Receives the same item entity type that the cache list data model stores.
         */
        void showIniInfoCacheList(List<IniInfoRewriteApplyItemEntity> applyItemEntities);
    }

    interface Model extends IDefaultModel<IniInfoRewriteCacheListDataModel> {
        void getIniInfoCacheList( ExecuteConsumer<IniInfoRewriteCacheListDataModel> consumer);
    }

    interface Presenter {

        void getIniInfoCacheList();
    }
}
