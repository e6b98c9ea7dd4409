/*
 * Declares the contract for an article detail screen: the Presenter asks the Model for one article
 * by its integer id, the Model answers through a callback, and the View's setDetail is then called
 * with no arguments.
 */
package com.example.knowledgerepository.modules.repository.mvp.function;

import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IRepositoryItemDetailFunction {

    interface View extends IDefaultView<RepositoryDataModel> {

        /**
         * 设置界面数据
         */
        void setDetail();

    }

    /**
     * The implementing presenter passes the id of the current article as itemid.
     */
    interface Model extends IDefaultModel<RepositoryDataModel> {
        /**
         * 获取详情页面数据
         *
         * @param executeConsumer 回调
         * @param itemid 文章id
         */
        void getDetailData(ExecuteConsumer<RepositoryDataModel> executeConsumer, int itemid);

    }

    /**
     * getDetailData takes no id, so the implementation must find the current article by itself.
     */
    interface Presenter {
        /**
         * 初始化界面数据
         */
        void getDetailData();

    }

}
