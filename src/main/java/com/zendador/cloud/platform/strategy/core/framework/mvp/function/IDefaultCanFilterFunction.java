package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;

import java.util.List;

/***
 * CAN 过滤设置 MVP 接口
 */
public interface IDefaultCanFilterFunction {

    interface Presenter {

        void list();

        void save(CanFilterSettingsInfoEntity entity);

        void delete(List<CanFilterSettingsInfoEntity> entities);

        /**
         * @param canId      comma separated CAN ids to filter
         * @param isActive   true to enable filtering, false to stop it
         * @param receiveAll whether filtering is currently in effect
         */
        void setActive(String canId, boolean isActive, boolean receiveAll);

    }

    interface View extends IDefaultView<CanFilterDataModel> {

        void onShowCanFilters(List<CanFilterSettingsInfoEntity> entities);

    }

    interface Model extends IDefaultModel<CanFilterDataModel> {

        void list(ExecuteConsumer<CanFilterDataModel> consumer);

        void saveOrUpdate(CanFilterSettingsInfoEntity entity, ExecuteConsumer<CanFilterDataModel> consumer);

        void delete(List<CanFilterSettingsInfoEntity> entities, ExecuteConsumer<CanFilterDataModel> consumer);

        void setActive(String canIds, boolean enabled, boolean isActive, ExecuteConsumer<CanFilterDataModel> consumer);

    }

}
