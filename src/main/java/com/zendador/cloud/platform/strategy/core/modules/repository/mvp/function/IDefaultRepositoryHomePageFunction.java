/*
 * Declares the repository home page in model, presenter and view roles: the presenter calls a
 * Model method with a callback, and when the RepositoryDataModel arrives it tells the View to
 * refresh.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;

import java.util.List;

public interface IDefaultRepositoryHomePageFunction {

    interface Model extends IDefaultModel<RepositoryDataModel> {
        void getCategory(ExecuteConsumer<RepositoryDataModel> executeConsumer);
        void initData(ExecuteConsumer<RepositoryDataModel> executeConsumer);
        /**
         * Both search terms go in one call, and the presenter passes them on unchanged.
         */
        void searchData(ExecuteConsumer<RepositoryDataModel> executeConsumer,String knowledge,String other);
        /**
         * Takes a raw ExecuteConsumer, so its callback receives an untyped Object.
         */
        void getCommonPhenomon(ExecuteConsumer executeConsumer);
    }

    interface Presenter {
        void getCategory();

        void initData();

        void searchData(String knowledge,String other);

        void getSearchHistory();

        void saveSearchText(String text);

        void saveOtherSearchText(String text);

        void getCommonPhenomon();
    }

    interface View extends IDefaultView<RepositoryDataModel> {
        void tabItemsSetCategories(List<Category> categories);
        /**
         * These set methods take no arguments, and the presenter calls them only from inside the
         * matching model callback.
         */
        void setInitData();
        void setSearchData();
        /**
         * Receives history saved with type DT_PHONEMEON, while getSearchHistoryOther receives
         * history saved with type OTHER.
         */
        void getSearchHistory(List<SearchHistoryEntiy> history);
        void getSearchHistoryOther(List<SearchHistoryEntiy> history);
        void setCommonPhenomenon();
    }

}
