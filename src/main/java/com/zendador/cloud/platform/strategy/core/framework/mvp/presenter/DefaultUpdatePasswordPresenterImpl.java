package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpdatePasswordController;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpdatePasswordFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.Observable;

/**
 * Presenter of the update-password screen. A successful change sends the view to log in again;
 * a failure is shown as a toast with the server's message.
 */
public class DefaultUpdatePasswordPresenterImpl
        extends DefaultPresenter<IDefaultUpdatePasswordFunction.View, IDefaultUpdatePasswordFunction.Model, DefaultDataModel>
        implements IDefaultUpdatePasswordFunction.Presenter {

    protected enum TaskEnums {
        UPDATE
    }

    @Override
    protected IDefaultUpdatePasswordFunction.Model onCreateModel(Context context) {
        return new UpdatePasswordModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // os[0] is the current password, os[1] the new one.
        restartableFirst(TaskEnums.UPDATE.ordinal(),
                os -> Observable.<DefaultDataModel>create(emitter ->
                        $model().update(model -> emitter.onNext((DefaultDataModel) model), (String) os[0], (String) os[1])),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model.isSuccessful()) {
                        view.updateState();
                    } else {
                        model.setMessageType(DataModel.MessageType.Toast);
                        view.onUpdateDataModel(model);
                    }
                });
    }

    @Override
    public void update(String currentPassword, String newPassword) {
        getUiHelper().showProgress();
        start(TaskEnums.UPDATE.ordinal(), currentPassword, newPassword);
    }

    /**
     * Model that hands the change to the controller registered as "updatePasswordController".
     */
    public static class UpdatePasswordModelImpl extends DefaultModel<DefaultDataModel> implements IDefaultUpdatePasswordFunction.Model {

        @ControllerInject(name = "updatePasswordController")
        protected RmiUpdatePasswordController controller;

        public UpdatePasswordModelImpl(Context context) {
            super(context);
        }

        @Override
        public RmiController<DefaultDataModel> getController() {
            return controller;
        }

        @Override
        public void update(ExecuteConsumer callback, String currentPassword, String newPassword) {
            controller.updatePasswordController(model -> callback.accept(model), currentPassword, newPassword);
        }
    }
}
