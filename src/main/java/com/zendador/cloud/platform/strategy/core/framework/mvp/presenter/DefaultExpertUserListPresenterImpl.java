/*
 * Loads the expert user list through the model and passes the result to the view. onCreateTask
 * registers one task under the ordinal of QUERY_EXPERT_USER_LIST, and queryExpertUserList starts
 * it. The model's callback pushes each data model into the observable. The delivery lambda then
 * syncs the view's data model and shows the list.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserListFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultExpertUserListModelImpl;

import io.reactivex.Observable;

import java.util.ArrayList;

public class DefaultExpertUserListPresenterImpl
        extends DefaultPresenter<IDefaultExpertUserListFunction.View, IDefaultExpertUserListFunction.Model, ExpertUserDataModel>
        implements IDefaultExpertUserListFunction.Presenter
{
    protected enum TaskEnums {
        QUERY_EXPERT_USER_LIST,
    }

    @Override
    protected IDefaultExpertUserListFunction.Model onCreateModel(Context context) {
        return new DefaultExpertUserListModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // The task id is the enum constant's ordinal, and the same expression is used by start, so
        // registration and start always agree on the id.
        restartableFirst(TaskEnums.QUERY_EXPERT_USER_LIST.ordinal(),
            os -> Observable.create(emitter -> $model().queryExpertUserList( dataModel -> emitter.onNext(dataModel) )),
            (view, dataModel) -> {
                // Success is read from the data model before the view sees it. A failed query or a
                // null item list still shows an empty list, so the view always receives a list to
                // render. The message type is set to Toast before onUpdateDataModel is called.
                boolean isSuccessful = dataModel.isSuccessful();
                dataModel.setMessageType(DataModel.MessageType.Toast);
                view.onUpdateDataModel(dataModel);
                if( isSuccessful && dataModel.getItems() != null ){
                    view.onShowExpertList(dataModel.getItems());
                }else {
                    view.onShowExpertList(new ArrayList<>());
                }
            }
        );
    }

    @Override
    public void queryExpertUserList() {
        start(TaskEnums.QUERY_EXPERT_USER_LIST.ordinal());
    }
}
