/*
 * Declares the repository item detail screen: the presenter method takes no id, the model fetches
 * detail by an int id, and the view is told to refresh once that fetch calls back.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;

public interface IDefaultRepositoryItemDetailFunction {

    interface Model extends IDefaultModel<RepositoryDataModel> {
        void getDetailData(ExecuteConsumer<RepositoryDataModel> executeConsumer,int id);
    }

    interface Presenter {
        void getDetailData();
    }

    interface View extends IDefaultView<RepositoryDataModel> {
        void setDetail();
    }

}
