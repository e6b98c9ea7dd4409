/*
 * Home-page presenter that creates its model in onCreateModel and drives three remote loads:
 * category tabs, initial data and search. Each load shows a progress indicator, calls the model
 * with a callback, then dismisses the indicator and notifies the view. Search history stays local:
 * the current user's login info is read from preferences, and history rows are saved and queried
 * by user name through a DAO. With no logged-in user, both history methods return without doing
 * anything.
 */
package com.example.knowledgerepository.modules.repository.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.knowledgerepository.modules.repository.api.domain.SearchHistoryEntiy;
import com.example.knowledgerepository.modules.repository.api.domain.category.category.Category;
import com.example.knowledgerepository.modules.repository.dao.RepositorySearchHistoryDao;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.example.knowledgerepository.modules.repository.mvp.function.IRepositoryHomePageFunction;
import com.example.knowledgerepository.modules.repository.mvp.model.RepositoryHomePageModelImpl;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

import java.util.List;

public class RepositoryHomePagePresenterImpl extends DefaultPresenter<IRepositoryHomePageFunction.View, IRepositoryHomePageFunction.Model, RepositoryDataModel>
        implements IRepositoryHomePageFunction.Presenter {

    /**
     * Called by the base presenter to build the model; each call returns a new
     * RepositoryHomePageModelImpl.
     */
    @Override
    protected IRepositoryHomePageFunction.Model onCreateModel(Context context) {
        return new RepositoryHomePageModelImpl(context);
    }

    @Override
    public void getCategory() {
        // The progress shown here is dismissed only inside the callback, so it stays visible until
        // the controller calls back.
        getUiHelper().showProgress();
        $model().getCategory(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel repositoryDataModel) throws Exception {
                getUiHelper().dismissProgress();
                List<Category> categories = repositoryDataModel.getCategories();
                // An empty list leaves the tabs unchanged; the progress was already dismissed
                // above, so nothing more happens.
                if (categories.size() == 0) {
                    return;
                } else {
                    getViewType().tabItemsSetCategories(categories);
                }
            }
        });
    }

    @Override
    public void initData() {
        getUiHelper().showProgress();
        $model().initData(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel o) throws Exception {
                getUiHelper().dismissProgress();
                // The view is told only that the data is ready and gets no arguments.
                getViewType().setInitData();
            }
        });
    }

    @Override
    public void searchData(String searchtitle) {
        // The search text goes to the model as given, with no trimming or empty check; saving it
        // to history is left to saveSearchText.
        getUiHelper().showProgress();
        $model().searchData(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel o) throws Exception {
                getUiHelper().dismissProgress();
                getViewType().setSearchData();
            }
        }, searchtitle);
    }

    @Override
    public void getSearchHistory() {
        //获取当前用户
        LoginInfoEntity loginInfoEntity = PreferenceSettings.getInstance()
                .obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);
        // Without a stored login there is no user name to query by, so the view is not called at
        // all, not even with an empty list.
        if (loginInfoEntity == null) {
            return;
        }
        //去数据库取出搜索历史
        List<SearchHistoryEntiy> searchHistoryEntiys = new RepositorySearchHistoryDao().queryByUserName(loginInfoEntity.userName);
        // The DAO returns the list directly, so the query runs on the thread that called
        // getSearchHistory.
        getViewType().getSearchHistory(searchHistoryEntiys);
    }

    @Override
    public void saveSearchText(String txt) {
        // TextUtils.isEmpty skips null and empty text, but whitespace such as "  " is still saved
        // as a keyword.
        if (TextUtils.isEmpty(txt)) return;
        //获取当前用户
        LoginInfoEntity loginInfoEntity = PreferenceSettings.getInstance()
                .obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);
        if (loginInfoEntity == null) {
            return;
        }
        SearchHistoryEntiy searchHistoryEntiy =new SearchHistoryEntiy();
        // Stamped in epoch milliseconds at the moment of saving.
        searchHistoryEntiy.setcTime(System.currentTimeMillis());
        searchHistoryEntiy.setHis_keyword(txt);
        searchHistoryEntiy.setUserName(loginInfoEntity.userName);
        // Each call builds a fresh entity with no id set before saving it.
        new RepositorySearchHistoryDao().save(searchHistoryEntiy);

    }

}
