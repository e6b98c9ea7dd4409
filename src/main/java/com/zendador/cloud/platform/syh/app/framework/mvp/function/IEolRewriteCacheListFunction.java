/*
 * Declares the contracts for the EOL rewrite cache list screen. The presenter asks the model for
 * the cached entries, the model answers through an ExecuteConsumer carrying the cache list data
 * model, and the view receives the list of cache entities to show.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteCacheEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteCacheListDataModel;

import java.util.List;

/**
 * 标题：IEolRewriteCacheListFunction。
 * <p>
 * 描述：EOL数据改写缓存列表 function。
 */
public interface IEolRewriteCacheListFunction {

    interface View extends IDefaultView<EolRewriteCacheListDataModel> {
        /**
         * Receives the EOL rewrite cache entities to display.
         */
        void showIniInfoCacheList(List<EolRewriteCacheEntity> eolRewriteCacheEntities);
    }

    interface Model extends IDefaultModel<EolRewriteCacheListDataModel> {
        void getEolCacheList( ExecuteConsumer<EolRewriteCacheListDataModel> consumer);
    }

    interface Presenter {

        void getEolCacheList();
    }
}
