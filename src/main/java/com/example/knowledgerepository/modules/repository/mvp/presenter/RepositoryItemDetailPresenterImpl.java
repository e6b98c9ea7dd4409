/*
 * Detail presenter that reads the current article from the shared repository controller's data
 * model and asks its own model to load that article's details by id. Loading shows progress first;
 * the callback dismisses it and tells the view to render. When no article is current, nothing is
 * shown or requested.
 */
package com.example.knowledgerepository.modules.repository.mvp.presenter;

import android.content.Context;

import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.example.knowledgerepository.modules.repository.controller.RmiRepositoryController;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.example.knowledgerepository.modules.repository.mvp.function.IRepositoryItemDetailFunction;
import com.example.knowledgerepository.modules.repository.mvp.model.RepositoryItemDetailModelImpl;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class RepositoryItemDetailPresenterImpl extends DefaultPresenter<IRepositoryItemDetailFunction.View, IRepositoryItemDetailFunction.Model, RepositoryDataModel>
        implements IRepositoryItemDetailFunction.Presenter {

    @Override
    protected IRepositoryItemDetailFunction.Model onCreateModel(Context context) {
        return new RepositoryItemDetailModelImpl(context);
    }

    @Override
    public void getDetailData() {
        // The controller is looked up by name here, not through this presenter's model, to reach
        // the data model holding the current article.
        RepositoryDataModel model = ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).$model();
        KnowledgeEntity knowledgeEntity = model.getCurrentknowledgeEntity();
        // This check comes before showProgress, so a missing article never leaves a progress
        // indicator on screen.
        if (knowledgeEntity==null)return;//没有当前文章
        getUiHelper().showProgress();
        // The id is read from the entity when the request is made, not when the callback runs.
        $model().getDetailData(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel o) throws Exception {
                getUiHelper().dismissProgress();
                getViewType().setDetail();
            }
        },knowledgeEntity.getId());

    }

}
