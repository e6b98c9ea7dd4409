/*
 * Declares the contracts for writing cached Ini data. The presenter holds the cached application
 * item set on it and takes a list of Ini info entities to write. The model performs the write and
 * answers through an ExecuteConsumer carrying the cache details data model, after which the view
 * shows the write result.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteCacheDetailsDataModel;

import java.util.List;

/**
 * 标题：IIniInfoRewriteCacheDetailsFunction。
 * <p>
 * 描述：Ini数据改写缓存详情 function。
 */
public interface IIniInfoRewriteCacheDetailsFunction {

    interface View extends IDefaultView<IniInfoRewriteCacheDetailsDataModel> {
        void showWriteResult();
    }

    interface Model extends IDefaultModel<IniInfoRewriteCacheDetailsDataModel> {
        /**
         * Takes Ini info entities, the same list type that the presenter's writeIniInfo accepts.
         */
        void writeEol(List<IniInfoEntity> infoEntities, ExecuteConsumer<IniInfoRewriteCacheDetailsDataModel> consumer);
    }

    interface Presenter {

        void writeIniInfo(List<IniInfoEntity> infoEntities);

        /**
         * Stores the item the screen works on; neither write method takes it as an argument.
         */
        void setIniInfoRewriteApplyItemEntity(IniInfoRewriteApplyItemEntity itemEntity);
    }
}
