/*
 * Declares the home-page contract of the knowledge repository as three nested roles. The Presenter
 * starts each request, the Model fetches through an ExecuteConsumer callback carrying a
 * RepositoryDataModel, and the Presenter then calls the View. Categories reach the View as a list,
 * while setInitData and setSearchData take no arguments and only signal that a load has finished.
 * The implementing presenter reads and saves search history itself, without going through the
 * Model.
 */
package com.example.knowledgerepository.modules.repository.mvp.function;

import com.example.knowledgerepository.modules.repository.api.domain.SearchHistoryEntiy;
import com.example.knowledgerepository.modules.repository.api.domain.category.category.Category;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

import java.util.List;

public interface IRepositoryHomePageFunction {

    /**
     * Receives results from the presenter; getSearchHistory here is a setter that hands a list to
     * the screen, not a query.
     */
    interface View extends IDefaultView<RepositoryDataModel> {

        /**
         * 设置导航
         */
        void tabItemsSetCategories(List<Category> categories);

        /**
         * 设置知识库初始页面数据名称
         */
        void setInitData();

        /**
         * 设置知识库搜索结果页面数据名称
         */
        void setSearchData();

        /**
         * 设置知识库搜索历史
         *
         * @param searchHistoryEntiys 搜索历史
         */
        void getSearchHistory(List<SearchHistoryEntiy> searchHistoryEntiys);
    }

    /**
     * Each method returns nothing and delivers its result only through the callback it is given.
     */
    interface Model extends IDefaultModel<RepositoryDataModel> {

        /**
         * 获取导航
         */
        void getCategory(ExecuteConsumer<RepositoryDataModel> executeConsumer);

        /**
         * 获取初始页面数据
         */
        void initData(ExecuteConsumer<RepositoryDataModel> consumer);

        /**
         * 获取搜索页面数据
         *
         * @param executeConsumer 回调
         * @param searchtitle     搜索内容
         */
        void searchData(ExecuteConsumer<RepositoryDataModel> executeConsumer, String searchtitle);

    }

    /**
     * searchData takes the search text as typed; saveSearchText is a separate call, so starting a
     * search does not record history by itself.
     */
    interface Presenter {
        /**
         * 获取导航
         */
        void getCategory();

        /**
         * 初始化界面数据
         */
        void initData();

        /**
         * 搜索界面数据
         *
         * @param searchtitle 搜索内容
         */
        void searchData(String searchtitle);

        /**
         * 搜索知识库历史
         */
        void getSearchHistory();

        /**
         * 保存搜索关键字在本地数据库中
         *
         * @param text 搜索关键字
         */
        void saveSearchText(String text);
    }

}
