/*
 * Loads the detail of the currently selected knowledge item. The item is not passed in but read
 * from the model of the controller registered as repositoryController, and only its id is sent
 * through the detail model. Progress is shown only once an item is found, and it is dismissed in
 * the callback before the view refreshes.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryItemDetailFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model.DefaultRepositoryItemDetailModelImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultRepositoryItemDetailPresenterImpl
        extends DefaultPresenter<IDefaultRepositoryItemDetailFunction.View, IDefaultRepositoryItemDetailFunction.Model,
        RepositoryDataModel>
        implements IDefaultRepositoryItemDetailFunction.Presenter {

    @Override
    protected IDefaultRepositoryItemDetailFunction.Model onCreateModel(Context context) {
        return new DefaultRepositoryItemDetailModelImpl(context);
    }

    @Override
    public void getDetailData() {

        // Looked up under the same name the models inject, so this reads the state held by the
        // controller registered under that name.
        RmiRepositoryController rmiRepositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");

        KnowledgeEntity knowledgeEntity = rmiRepositoryController.$model().getCurrentknowledgeEntity();

        // With no current item the method returns before showing progress, so there is nothing to
        // dismiss and the view is not refreshed.
        if (knowledgeEntity == null)
            return;

        getUiHelper().showProgress();
        // Only the entity's id goes to the model; nothing else from knowledgeEntity is used here.
        $model().getDetailData(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel repositoryDataModel) throws Exception {
                getUiHelper().dismissProgress();
                getViewType().setDetail();
            }
        }, knowledgeEntity.getId());
    }
}
