/*
 * Backs the expert-user detail screen's model layer: it looks up a user and their seating through
 * the injected expert-user controller, and sends a chosen expert to task transfer, invite or
 * host-replace controllers that it fetches by name at call time. Each remote call runs through
 * execute and reports back through the given ExecuteConsumer. Transfer, invite and host
 * replacement store the controller's result on this model's own data model and pass that data
 * model on, while the two lookups pass the controller's model straight through.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiExpertUserController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskInviteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskReplaceHostController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskTransferController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserDetailFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultExpertUserDetailModelImpl
        extends DefaultModel<ExpertUserDataModel>
        implements IDefaultExpertUserDetailFunction.Model {

    /**
     * Filled in by the ControllerInject annotation under the name expertUserController and never
     * assigned in this class, so loadUser and queryUserSeating need that injection done before
     * they run.
     */
    @ControllerInject(name = "expertUserController")
    protected RmiExpertUserController controller;

    public DefaultExpertUserDetailModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiExpertUserController getController() {
        return controller;
    }

    /**
     * Hands back the data model DefaultModel already holds rather than building a new one.
     */
    @Override
    public ExpertUserDataModel initDataModel() {
        return super.getDataModel();
    }

    @Override
    public void loadUser(String userId, ExecuteConsumer<ExpertUserDataModel> consumer) {
        getController().queryUser(userId)
                .execute(model -> {
                    // A lookup with no selected item counts as an invalid user: failure, the
                    // invalid-user text and the Alert type are written to this model's data model,
                    // and the controller's model is still handed to the consumer in both branches.
                    if (model.getSelectedItem() == null) {
                        getDataModel().setSuccessful(false);
                        getDataModel().setMessage(getContext().getString(R.string.user_expert_tips_user_invalid));
                        getDataModel().setMessageType(DataModel.MessageType.Alert);
                        consumer.accept(model);
                    } else {
                        consumer.accept(model);
                    }
                });
    }

    @Override
    public void queryUserSeating(ExecuteConsumer<ExpertUserDataModel> consumer) {
        // Needs a selected item on the data model before the call; its user name is the lookup
        // key, and a null selected item would throw here before any request is made.
        getController().queryUserSeating(getDataModel().getSelectedItem().getUserName())
                .execute(consumer::accept);
    }

    @Override
    public void transferRemote(ExpertUserEntity expert, ExecuteConsumer<ExpertUserDataModel> consumer) {
        // Looked up from ControllerSupportWrapper on every call rather than injected; inviteRemote
        // and replaceHost do the same with their own controller names.
        RmiTaskTransferController controller = ControllerSupportWrapper.getController("taskTransferController");
        controller.transfer(expert)
                .execute(model -> {
                    getDataModel().setResult(model);
                    consumer.accept(getDataModel());
                });
    }

    @Override
    public void inviteRemote(ExpertUserEntity expert, ExecuteConsumer<ExpertUserDataModel> consumer) {
        RmiTaskInviteController controller = ControllerSupportWrapper.getController("taskInviteController");
        controller.invite(expert)
                .execute(model -> {
                    getDataModel().setResult(model);
                    consumer.accept(getDataModel());
                });
    }

    @Override
    public void replaceHost(ExpertUserEntity expert, ExecuteConsumer<ExpertUserDataModel> consumer) {
        RmiTaskReplaceHostController controller = ControllerSupportWrapper.getController("taskReplaceHostController");
        controller.replaceHost(expert)
                .execute(model -> {
                    getDataModel().setResult(model);
                    consumer.accept(getDataModel());
                });
    }
}
