/*
 * Drives the repository home page. Each remote action shows a progress indicator, asks the model
 * with an anonymous callback, then dismisses progress and tells the view to refresh. Search
 * history bypasses the model: the logged-in user is read from preferences, and history rows are
 * saved or queried through RepositorySearchHistoryDao, split into two types. The view and model
 * are reached through DefaultPresenter, and onCreateModel supplies the home-page model for it.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.dao.RepositorySearchHistoryDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryHomePageFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model.DefaultRepositoryHomePageModelImpl;

import java.util.List;

public class DefaultRepositoryHomePagePresenterImpl
        extends DefaultPresenter<IDefaultRepositoryHomePageFunction.View, IDefaultRepositoryHomePageFunction.Model,
        RepositoryDataModel>
        implements IDefaultRepositoryHomePageFunction.Presenter {

    /**
     * Override of the DefaultPresenter factory hook that creates this presenter's model.
     */
    @Override
    protected IDefaultRepositoryHomePageFunction.Model onCreateModel(Context context) {
        return new DefaultRepositoryHomePageModelImpl(context);
    }

    @Override
    public void getCategory() {
        // Progress is dismissed inside the callback, not after the call, so it stays up for as
        // long as the model takes to answer.
        getUiHelper().showProgress();
        $model().getCategory(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel repositoryDataModel) throws Exception {
                getUiHelper().dismissProgress();
                List<Category> tabs = repositoryDataModel.getCategories();
                // An empty list leaves the view's existing tabs alone; with zero categories
                // tabItemsSetCategories is never called.
                if (tabs.size() != 0) {
                    getViewType().tabItemsSetCategories(tabs);
                }
            }
        });
    }

    @Override
    public void initData() {
        getUiHelper().showProgress();
        $model().initData(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel repositoryDataModel) throws Exception {
                getUiHelper().dismissProgress();
                // The view gets no data argument; the callback's repositoryDataModel is not passed
                // on.
                getViewType().setInitData();
            }
        });
    }

    @Override
    public void searchData(String knowledge, String other) {
        getUiHelper().showProgress();
        // The callback comes first, followed by the two search terms in the order the view
        // supplied them.
        $model().searchData(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel repositoryDataModel) throws Exception {
                getUiHelper().dismissProgress();
                getViewType().setSearchData();
            }
        }, knowledge, other);
    }

    @Override
    public void getSearchHistory() {
        // Without a stored login there is no user to filter by, so the view receives neither
        // history list.
        LoginInfoEntity loginInfoEntity = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);
        if(loginInfoEntity == null)
            return;

        // Two separate queries for the same user: type DT_PHONEMEON feeds the first list and type
        // OTHER the second, matching how saveSearchText and saveOtherSearchText tag their rows.
        List<SearchHistoryEntiy> knowledge = new RepositorySearchHistoryDao().queryByUserNameAndType(loginInfoEntity.userName,SearchHistoryEntiy.DT_PHONEMEON);
        List<SearchHistoryEntiy> other = new RepositorySearchHistoryDao().queryByUserNameAndType(loginInfoEntity.userName,SearchHistoryEntiy.OTHER);
        getViewType().getSearchHistory(knowledge);
        getViewType().getSearchHistoryOther(other);
    }

    @Override
    public void saveSearchText(String text) {
        // Null or empty text returns before preferences are read, so blank searches never enter
        // history.
        if(TextUtils.isEmpty(text))
            return;
        LoginInfoEntity loginInfoEntity = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);
        if(loginInfoEntity == null)
            return;

        SearchHistoryEntiy searchHistoryEntiy = new SearchHistoryEntiy();
        // Each call saves a new row stamped with the current time in milliseconds, and its
        // DT_PHONEMEON type is what the first getSearchHistory query filters on.
        searchHistoryEntiy.setcTime(System.currentTimeMillis());
        searchHistoryEntiy.setHis_keyword(text);
        searchHistoryEntiy.setUserName(loginInfoEntity.userName);
        searchHistoryEntiy.setSearchType(SearchHistoryEntiy.DT_PHONEMEON);
        new RepositorySearchHistoryDao().save(searchHistoryEntiy);
    }

    @Override
    public void saveOtherSearchText(String text) {
        if(TextUtils.isEmpty(text))
            return;
        LoginInfoEntity loginInfoEntity = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);
        if(loginInfoEntity == null)
            return;

        SearchHistoryEntiy searchHistoryEntiy = new SearchHistoryEntiy();
        searchHistoryEntiy.setcTime(System.currentTimeMillis());
        searchHistoryEntiy.setHis_keyword(text);
        searchHistoryEntiy.setUserName(loginInfoEntity.userName);
        // This type is the only difference from saveSearchText; rows tagged OTHER show up in the
        // second list of getSearchHistory.
        searchHistoryEntiy.setSearchType(SearchHistoryEntiy.OTHER);
        new RepositorySearchHistoryDao().save(searchHistoryEntiy);
    }

    @Override
    public void getCommonPhenomon() {
        // Unlike the other remote calls, this one shows no progress; the raw callback ignores its
        // argument and just tells the view to refresh.
        $model().getCommonPhenomon(new ExecuteConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                getViewType().setCommonPhenomenon();
            }
        });
    }
}
