/*
 * Drives the knowledge-repository home screen: a search bar with two inputs, a category tab bar, a
 * knowledge list, a common-phenomenon list and two search-history popups. Screen state lives in
 * the data model of the controller registered as "repositoryController". The presenter's callbacks
 * for the knowledge and phenomenon lists take no data, so they read the lists back from that model
 * and push them into the view holder's adapters. onDisplay decides for each list whether cached
 * model data can be shown at once or must be fetched first. Selecting a tab switches the shown
 * list by changing the model's current category.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view;

import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.holder.RepositoryHomePageViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryHomePageFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter.DefaultRepositoryHomePagePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

@RequiresPresenter(DefaultRepositoryHomePagePresenterImpl.class)
public class RepositoryHomePageFragment extends DefaultTitleBarFragment<
        DefaultRepositoryHomePagePresenterImpl,
        RepositoryDataModel>
        implements IDefaultRepositoryHomePageFunction.View {


    /**
     * Created in onContentLayoutCreated, and every other method here dereferences it, so none of
     * them may run before the content layout exists.
     */
    private RepositoryHomePageViewHolder repositoryHomePageViewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return RepositoryHomePageViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        repositoryHomePageViewHolder = new RepositoryHomePageViewHolder(view);
        //点击搜索按钮的时候判断操作
        repositoryHomePageViewHolder.searchFancybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty and takes
                // the reload branch.
                String searchText = repositoryHomePageViewHolder.repository_input_et.getText().toString().trim();
                String otherSearchText = repositoryHomePageViewHolder.repository_input_other_et.getText().toString().trim();
                // With both boxes empty the search works as a reset: the model's InitType is set
                // back to "normal" before reloading, so a later onDisplay will not copy the dtCode
                // into the second box.
                if(TextUtils.isEmpty(searchText) && TextUtils.isEmpty(otherSearchText)){
                    ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController"))
                            .$model().InitType = "normal";
                    getPresenter().initData();
                }else {
                    getPresenter().searchData(searchText,otherSearchText);
                }
                // Runs on every click, including the empty case, so the presenter gets both texts
                // even when they are empty strings.
                getPresenter().saveSearchText(searchText);
                getPresenter().saveOtherSearchText(otherSearchText);
            }
        });
    }

    @Override
    protected void onDisplay() {
        // Unlike the other methods, this one reads the model through getDataModel().execute()
        // rather than $model().
        RepositoryDataModel repositoryDataModel
                = ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController"))
                .getDataModel()
                .execute();
        // The model's dtCode is copied into the second input box only when InitType is exactly
        // "withdtcode"; any other value leaves the box as it is.
        if(repositoryDataModel.getInitType().equals("withdtcode")) {
            repositoryHomePageViewHolder.repository_input_other_et.setText(repositoryDataModel.getDtCode());
        }
        List<Category> categories = repositoryDataModel.getCategories();
        // An empty category list is treated as not yet loaded, so the presenter is asked to fetch
        // it; otherwise tabs are built from the cached list straight away.
        if(categories.size() == 0) {
            getPresenter().getCategory();
        }else {
            tabItemsSetCategories(categories);
        }
        // The common-phenomenon list gets the same choice between fetching and showing the cached
        // list.
        if(repositoryDataModel.getCommonPhonemone().size() == 0) {
            getPresenter().getCommonPhenomon();
        }else {
            repositoryHomePageViewHolder.commonPhenomenonAdapter.setList(repositoryDataModel.getCommonPhonemone());
        }
        // Search history is requested on every display, whether or not the other lists were
        // cached.
        getPresenter().getSearchHistory();
    }

    @Override
    public void tabItemsSetCategories(List<Category> categories) {
        // The holder builds the tabs from the categories, and the selection listener is attached
        // from its set() callback.
        repositoryHomePageViewHolder.initTab(categories, new RepositoryHomePageViewHolder.OnsetTabListener() {
            @Override
            public void set() {
                repositoryHomePageViewHolder.repository_home_page_tablayout.addOnTabSelectedListener(new MyTabListener());
            }
        });

        // Loading starts only after the tabs are built, because setInitData selects a tab by
        // index.
        getPresenter().initData();
    }

    @Override
    public void setInitData() {
        RepositoryDataModel repositoryDataModel
                = ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).$model();
        List<KnowledgeEntity> listByCategory = repositoryDataModel.getListByCategory();
        repositoryHomePageViewHolder.repositoryHomePageAdapter.setList(listByCategory);
        //设置初始化默认中类
        int index = repositoryDataModel.getCurrentCategoryIndex();
        // getTabAt returns null for an index outside the tab count, so the model's current
        // category index must point into the same category list the tabs were built from; an index
        // of 2 selects the third tab. If the listener is attached and this changes the selection,
        // onTabSelected runs and resets the list from the category at that position.
        repositoryHomePageViewHolder.repository_home_page_tablayout.getTabAt(index).select();
        repositoryHomePageViewHolder.refreshTab();

    }

    @Override
    public void setSearchData() {
        // Search results are shown the same way as the initial load, from the model's list for the
        // current category and its tab index.
        setInitData();
    }

    /**
     * The two input boxes keep separate histories, each shown through its own popup adapter.
     */
    @Override
    public void getSearchHistory(List<SearchHistoryEntiy> searchHistory) {
        repositoryHomePageViewHolder.popHistoryAdapter.setList(searchHistory);
    }

    @Override
    public void getSearchHistoryOther(List<SearchHistoryEntiy> searchHistoryOther) {
        repositoryHomePageViewHolder.popHistoryOtherAdapter.setList(searchHistoryOther);
    }

    @Override
    public void setCommonPhenomenon() {
        RepositoryDataModel repositoryDataModel
                = ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).$model();
        repositoryHomePageViewHolder.commonPhenomenonAdapter.setList(repositoryDataModel.getCommonPhonemone());
    }

    /**
     * Maps the selected tab's position to the category at the same index in the model's category
     * list, so the tab order must follow that list; for position 0 the first category becomes
     * current and its knowledge list replaces the adapter contents.
     */
    class MyTabListener implements TabLayout.OnTabSelectedListener{
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            RepositoryDataModel repositoryDataModel
                    = ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController"))
                    .$model();
            repositoryDataModel.setCurrentCategory(repositoryDataModel.getCategories().get(position));
            List<KnowledgeEntity> listByCategory = repositoryDataModel.getListByCategory();
            repositoryHomePageViewHolder.repositoryHomePageAdapter.setList(listByCategory);
        }

        /**
         * Leaving or reselecting a tab needs no work, because the current category and list stay
         * as they are.
         */
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }


}
