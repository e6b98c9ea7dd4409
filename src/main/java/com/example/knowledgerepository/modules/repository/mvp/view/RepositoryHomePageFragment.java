/*
 * Search-and-browse home screen for the knowledge repository. When shown, it stops with a toast if
 * the stored connection mode is offline. Otherwise it pre-fills the search box when the model's
 * init type is "withdtcode", builds the category tabs and requests search history; when the model
 * holds no categories, the presenter fetches them first. The presenter is asked for data, and the
 * results are read back from the data model of the "repositoryController" controller, which the
 * fragment, the search button and the tab listener all share. Selecting a tab changes the model's
 * current category and re-renders that category's list.
 */
package com.example.knowledgerepository.modules.repository.mvp.view;

import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;

import com.example.knowledgerepository.R;
import com.example.knowledgerepository.modules.repository.api.domain.SearchHistoryEntiy;
import com.example.knowledgerepository.modules.repository.api.domain.category.category.Category;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.example.knowledgerepository.modules.repository.controller.RmiRepositoryController;
import com.example.knowledgerepository.modules.repository.holder.SIHRepositoryHomePageViewHolder;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.example.knowledgerepository.modules.repository.mvp.function.IRepositoryHomePageFunction;
import com.example.knowledgerepository.modules.repository.mvp.presenter.RepositoryHomePagePresenterImpl;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

/**
 *  SIH知识库首页
 */

@RequiresPresenter(RepositoryHomePagePresenterImpl.class)
public class RepositoryHomePageFragment extends DefaultTitleBarFragment<RepositoryHomePagePresenterImpl, RepositoryDataModel> implements IRepositoryHomePageFunction.View {

    /**
     * Created in onContentLayoutCreated; every other method dereferences it, so they all rely on
     * the content layout having been created first.
     */
    private SIHRepositoryHomePageViewHolder  repositoryHomePageViewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return SIHRepositoryHomePageViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayoutView) {
        repositoryHomePageViewHolder = new SIHRepositoryHomePageViewHolder(contentLayoutView);
        // The connection mode is checked again on each tap; then either the default listing is
        // reloaded (empty input) or the trimmed text is searched.
        repositoryHomePageViewHolder.searchFancybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //无网络情况下知识库不可用
                ConnectionMode connectionMode = null;
                // If reading the stored mode throws, connectionMode stays null and the search goes
                // ahead as if online.
                try {
                    connectionMode = PreferenceSettings.getInstance().obtainEnumInfo(ConnectionMode.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(connectionMode == ConnectionMode.OFFLINE_CONNECTION_MODE){
                    getUiHelper().showToast(R.string.question_feedback_no_network);
                    // Returning here also skips saving the text to the search history.
                    return;
                }
                // Surrounding whitespace is trimmed, so a blank-only entry counts as empty.
                String trim = repositoryHomePageViewHolder.repository_input_et_sih.getText().toString().trim();
                if(TextUtils.isEmpty(trim)){
                    RepositoryDataModel dataModel =
                            ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).$model();
                    // The shared model's InitType is set to "normal" before the unfiltered data is
                    // requested.
                    dataModel.InitType = "normal";
                    getPresenter().initData();
                }else{
                    getPresenter().searchData(trim);
                }
                // This runs after both branches, so an empty string is also passed to
                // saveSearchText.
                getPresenter().saveSearchText(trim);
            }
        });
    }

    //进入界面
    @Override
    protected void onDisplay() {
        ConnectionMode connectionMode = null;
        // This is the same offline guard as on the search button; a failed read leaves the mode
        // null, which counts as online.
        try {
            connectionMode = PreferenceSettings.getInstance().obtainEnumInfo(ConnectionMode.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(connectionMode == ConnectionMode.OFFLINE_CONNECTION_MODE){
            getUiHelper().showToast(R.string.question_feedback_no_network);
            return;
        }


        // The model comes from getDataModel().execute() here, while the other methods read
        // $model(); both come from the same "repositoryController" controller.
        RepositoryDataModel dataModel =
                ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).getDataModel().execute();
        // equals is called on getInitType(), so it must not be null. With "withdtcode", the
        // model's dtCode is copied into the search box, but no search is started here.
        if (dataModel.getInitType().equals("withdtcode")) {
            String trim = dataModel.getDtCode();
            repositoryHomePageViewHolder.repository_input_et_sih.setText(trim);
        }

        List<Category> categories = dataModel.getCategories();
        // With no cached categories the presenter fetches them; otherwise the tabs are built
        // straight from the model's list.
        if (categories.size() == 0) {
                getPresenter().getCategory();
        } else {
            tabItemsSetCategories(categories);
        }
        //获取搜索记录
        getPresenter().getSearchHistory();
    }

    //分类表
    @Override
    public void tabItemsSetCategories(List<Category> categories) {
        // The tab-selected listener is attached inside the holder's OnsetTabListener callback,
        // after initTab has set up the tabs. Only then does initData request the listing.
        repositoryHomePageViewHolder.initTab(categories, new SIHRepositoryHomePageViewHolder.OnsetTabListener() {
            @Override
            public void set() {
                repositoryHomePageViewHolder.repository_home_page_tablayout.addOnTabSelectedListener(new MyTabListener());
            }
        });
        getPresenter().initData();
    }

    @Override
    public void setInitData() {
        RepositoryDataModel repositoryDataModel =
                ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).$model();

        // The model's list for its current category is shown first; then the tab at
        // currentCategoryIndex is selected. That index must be a valid tab position, because
        // getTabAt returns null otherwise and select() would fail.
        repositoryHomePageViewHolder.repositoryHomePageAdapter.setList(repositoryDataModel.getListByCategory());
        int currentCategoryIndex = repositoryDataModel.getCurrentCategoryIndex();
        TabLayout.Tab tabAt = repositoryHomePageViewHolder.repository_home_page_tablayout.getTabAt(currentCategoryIndex);
        tabAt.select();
        repositoryHomePageViewHolder.refreshTab();
    }

    @Override
    public void setSearchData() {
        // Search results are rendered the same way as the initial data, from whatever list the
        // model now holds for its current category.
        setInitData();
    }

    /**
     * A tab position is used directly as an index into the model's category list, so the tabs must
     * be in the same order as getCategories(). Unselect and reselect do nothing.
     */
    class MyTabListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();

            RmiRepositoryController controller =
                    (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
            RepositoryDataModel dataModel = controller.$model();
            List<Category> categories = dataModel.getCategories();
            // The model's current category is updated before getListByCategory is read, so the
            // list shown follows the tapped tab.
            Category currentCategory = categories.get(position);
            dataModel.setCurrentCategory(currentCategory);
            List<KnowledgeEntity> listByCategory = dataModel.getListByCategory();
            repositoryHomePageViewHolder.repositoryHomePageAdapter.setList(listByCategory);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    //获取搜索历史
    @Override
    public void getSearchHistory(List<SearchHistoryEntiy> searchHistoryEntiyList) {
        // The history popup's adapter is filled with the entries the presenter delivers.
        repositoryHomePageViewHolder.popHistoryAdapter.setList(searchHistoryEntiyList);
    }

}
