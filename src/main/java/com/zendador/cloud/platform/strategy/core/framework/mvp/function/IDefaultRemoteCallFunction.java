/*
 * Declares presenter, view and model contracts for a remote call session, typed to
 * RemoteDataModel. The Presenter carries the user actions: sound, requests, invites, host
 * replacement, transfers, display and leaving the meeting. Only request, accept, refuse, transfer,
 * hangup, cancel and finish have Model methods of the same name. The Model returns nothing and
 * reports each result through an ExecuteConsumer<RemoteDataModel>.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;

public interface IDefaultRemoteCallFunction {

    interface Presenter {

        void playSound();

        void stopSound();

        void requestRemote();

        void acceptRemote();

        void refuseRemote();

        void transferRemote();

        void hangupRemote();

        /**
         * Presenter.cancelTask takes no argument, but Model.cancelTask needs a destinationId, so
         * the implementation must provide it.
         */
        void cancelTask();

        void finishTask();

        void acceptInvite();

        void refuseInvite();

        void acceptReplaceHost();

        void refuseReplaceHost();

        void acceptTransfer();

        void refuseTransfer();

        void display();

        void exitMeeting();

    }


    interface View extends IDefaultView<RemoteDataModel> {

        void onRequestedRemote(RemoteDataModel model);

        void onAcceptedRemote(RemoteDataModel model);

        void onCanceledTask(RemoteDataModel model);

        void onAcceptedInvite(RemoteDataModel model);

        void onRefusedInvite(RemoteDataModel model);

        void onFinishedTask(RemoteDataModel model);

        void onDisplayModel(RemoteDataModel model);

        /**
         * Unlike the other View methods, these two take a user or device entity instead of the
         * RemoteDataModel.
         */
        void onShowRemoteUser(IUserInfoEntity user);

        void onShowDeviceInfo(DeviceInfoEntity deviceInfo);

    }


    interface Model extends IDefaultModel<RemoteDataModel> {

        void requestRemote(ExecuteConsumer<RemoteDataModel> callback);

        void acceptRemote(ExecuteConsumer<RemoteDataModel> callback);

        void refuseRemote(ExecuteConsumer<RemoteDataModel> callback);

        void transferRemote(ExecuteConsumer<RemoteDataModel> callback);

        void hangupRemote(ExecuteConsumer<RemoteDataModel> callback);

        void cancelTask(String destinationId,
                        ExecuteConsumer<RemoteDataModel> callback);

        void finishTask(ExecuteConsumer<RemoteDataModel> callback);

        /**
         * updateStatus has no Presenter counterpart; it takes a ConversationCode and reports
         * through the callback.
         */
        void updateStatus(ConversationCode code,
                          ExecuteConsumer<RemoteDataModel> callback);
    }
}
