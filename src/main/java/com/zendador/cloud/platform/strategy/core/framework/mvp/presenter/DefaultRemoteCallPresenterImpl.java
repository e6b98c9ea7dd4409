package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRemoteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultRemoteCallFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.Observable;

/**
 * Presenter of the remote call screen, for the calling technician and the called expert. Answers
 * to invites, host replacement and transfers are sent as status codes.
 */
public class DefaultRemoteCallPresenterImpl
        extends DefaultPresenter<IDefaultRemoteCallFunction.View, IDefaultRemoteCallFunction.Model, RemoteDataModel>
        implements IDefaultRemoteCallFunction.Presenter {

    protected enum TaskEnums {
        REQUEST_REMOTE,
        ACCEPT_REMOTE,
        REFUSE_REMOTE,
        TRANSFER_REMOTE,
        HANGUP_REMOTE,
        CANCEL_TASK,
        FINISH_TASK,
        ACCEPT_INVITE,
        REFUSE_INVITE,
        ACCEPT_REPLACE_HOST,
        REFUSE_REPLACE_HOST,
        ACCEPT_TRANSFER,
        REFUSE_TRANSFER,
        EXIT_MEETING,
    }

    /**
     * The ringtone while an expert is being called; null when nothing rings.
     */
    protected Ringtone ringtone;

    @Override
    protected IDefaultRemoteCallFunction.Model onCreateModel(Context context) {
        return new RemoteCallModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(TaskEnums.REQUEST_REMOTE.ordinal(),
                os -> Observable.<RemoteDataModel>create(emitter -> $model().requestRemote(emitter::onNext)),
                IDefaultRemoteCallFunction.View::onRequestedRemote);

        restartableFirst(TaskEnums.ACCEPT_REMOTE.ordinal(),
                os -> Observable.<RemoteDataModel>create(emitter -> $model().acceptRemote(emitter::onNext)),
                this::onAccepted);

        restartableFirst(TaskEnums.REFUSE_REMOTE.ordinal(),
                os -> Observable.<RemoteDataModel>create(emitter -> $model().refuseRemote(emitter::onNext)),
                IDefaultRemoteCallFunction.View::onCanceledTask);

        restartableFirst(TaskEnums.TRANSFER_REMOTE.ordinal(),
                os -> Observable.<RemoteDataModel>create(emitter -> $model().transferRemote(emitter::onNext)),
                IDefaultRemoteCallFunction.View::onUpdateDataModel);

        restartableFirst(TaskEnums.HANGUP_REMOTE.ordinal(),
                os -> Observable.<RemoteDataModel>create(emitter -> $model().hangupRemote(emitter::onNext)),
                IDefaultRemoteCallFunction.View::onCanceledTask);

        // os[0] is the destination of the cancel message.
        restartableFirst(TaskEnums.CANCEL_TASK.ordinal(),
                os -> Observable.<RemoteDataModel>create(emitter -> $model().cancelTask((String) os[0], emitter::onNext)),
                IDefaultRemoteCallFunction.View::onCanceledTask);

        restartableFirst(TaskEnums.FINISH_TASK.ordinal(),
                os -> Observable.<RemoteDataModel>create(emitter -> $model().finishTask(emitter::onNext)),
                IDefaultRemoteCallFunction.View::onFinishedTask);

        // Status answers: os[0] is the ConversationCode to send.
        restartableFirst(TaskEnums.ACCEPT_INVITE.ordinal(), this::updateStatus, (view, model) -> {
            if (model.isSuccessful()) {
                view.onAcceptedInvite(model);
            } else {
                view.onUpdateDataModel(model);
            }
        });
        restartableFirst(TaskEnums.REFUSE_INVITE.ordinal(), this::updateStatus, IDefaultRemoteCallFunction.View::onRefusedInvite);
        restartableFirst(TaskEnums.ACCEPT_REPLACE_HOST.ordinal(), this::updateStatus, this::onAccepted);
        restartableFirst(TaskEnums.REFUSE_REPLACE_HOST.ordinal(), this::updateStatus, IDefaultRemoteCallFunction.View::onRefusedInvite);
        restartableFirst(TaskEnums.ACCEPT_TRANSFER.ordinal(), this::updateStatus, this::onAccepted);
        restartableFirst(TaskEnums.REFUSE_TRANSFER.ordinal(), this::updateStatus, IDefaultRemoteCallFunction.View::onRefusedInvite);
        restartableFirst(TaskEnums.EXIT_MEETING.ordinal(), this::updateStatus, IDefaultRemoteCallFunction.View::onFinishedTask);
    }

    protected Observable<RemoteDataModel> updateStatus(Object[] os) {
        return Observable.create(emitter -> $model().updateStatus((ConversationCode) os[0], emitter::onNext));
    }

    /**
     * An accepted call (or taken over task) opens the remote pages; a failure only shows its
     * message.
     */
    protected void onAccepted(IDefaultRemoteCallFunction.View view, RemoteDataModel model) {
        if (model.isSuccessful()) {
            view.onAcceptedRemote(model);
        } else {
            view.onUpdateDataModel(model);
        }
    }

    @Override
    protected void onDestroy() {
        stopSound();
        super.onDestroy();
    }

    @Override
    public void playSound() {
        if (ringtone != null && ringtone.isPlaying()) {
            return;
        }
        ringtone = RingtoneManager.getRingtone(getContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    @Override
    public void stopSound() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    @Override
    public void requestRemote() {
        start(TaskEnums.REQUEST_REMOTE.ordinal());
    }

    @Override
    public void acceptRemote() {
        start(TaskEnums.ACCEPT_REMOTE.ordinal());
    }

    @Override
    public void refuseRemote() {
        start(TaskEnums.REFUSE_REMOTE.ordinal());
    }

    @Override
    public void transferRemote() {
        start(TaskEnums.TRANSFER_REMOTE.ordinal());
    }

    @Override
    public void hangupRemote() {
        start(TaskEnums.HANGUP_REMOTE.ordinal());
    }

    /**
     * The cancel message goes to the other side of the call: the remote user's client id, or
     * null while nobody has answered yet.
     */
    @Override
    public void cancelTask() {
        IUserInfoEntity remoteUser = $dataModel().getRemoteUserInfo();
        String destinationId = remoteUser != null ? remoteUser.getClientId() : null;
        start(TaskEnums.CANCEL_TASK.ordinal(), destinationId);
    }

    @Override
    public void finishTask() {
        start(TaskEnums.FINISH_TASK.ordinal());
    }

    @Override
    public void acceptInvite() {
        start(TaskEnums.ACCEPT_INVITE.ordinal(), ConversationCode.TASK_STATUS_AGREE_INVITE);
    }

    @Override
    public void refuseInvite() {
        start(TaskEnums.REFUSE_INVITE.ordinal(), ConversationCode.TASK_STATUS_REFUSE_INVITE);
    }

    @Override
    public void acceptReplaceHost() {
        start(TaskEnums.ACCEPT_REPLACE_HOST.ordinal(), ConversationCode.TASK_STATUS_AGREE_REPLACE_HOST);
    }

    @Override
    public void refuseReplaceHost() {
        start(TaskEnums.REFUSE_REPLACE_HOST.ordinal(), ConversationCode.TASK_STATUS_REFUSE_REPLACE_HOST);
    }

    @Override
    public void acceptTransfer() {
        start(TaskEnums.ACCEPT_TRANSFER.ordinal(), ConversationCode.TASK_STATUS_AGREE_TRANSFER);
    }

    @Override
    public void refuseTransfer() {
        start(TaskEnums.REFUSE_TRANSFER.ordinal(), ConversationCode.TASK_STATUS_REFUSE_TRANSFER);
    }

    @Override
    public void exitMeeting() {
        start(TaskEnums.EXIT_MEETING.ordinal(), ConversationCode.TASK_STATUS_MEETING_EXIT);
    }

    /**
     * Shows the other side of the call, then lets the view pick its layout from the model.
     */
    @Override
    public void display() {
        IDefaultRemoteCallFunction.View view = getViewType();
        if (view == null) {
            return;
        }
        RemoteDataModel model = $dataModel();
        view.onShowRemoteUser(model.getRemoteUserInfo());
        view.onDisplayModel(model);
    }

    /**
     * Model on the controllers registered as "remoteController" and "assistantController".
     */
    public static class RemoteCallModelImpl extends DefaultModel<RemoteDataModel> implements IDefaultRemoteCallFunction.Model {

        @ControllerInject(name = "remoteController")
        protected RmiRemoteController controller;

        @ControllerInject(name = "assistantController")
        protected RmiAssistantController assistantController;

        public RemoteCallModelImpl(Context context) {
            super(context);
        }

        @Override
        public RmiController<RemoteDataModel> getController() {
            return controller;
        }

        @Override
        public void requestRemote(ExecuteConsumer<RemoteDataModel> callback) {
            controller.requestRemote().execute(callback);
        }

        @Override
        public void acceptRemote(ExecuteConsumer<RemoteDataModel> callback) {
            controller.acceptRemote().execute(callback);
        }

        @Override
        public void refuseRemote(ExecuteConsumer<RemoteDataModel> callback) {
            controller.refuseRemote().execute(callback);
        }

        @Override
        public void transferRemote(ExecuteConsumer<RemoteDataModel> callback) {
            controller.transferRemote().execute(callback);
        }

        @Override
        public void hangupRemote(ExecuteConsumer<RemoteDataModel> callback) {
            controller.hangupRemote().execute(callback);
        }

        @Override
        public void cancelTask(String destinationId, ExecuteConsumer<RemoteDataModel> callback) {
            controller.cancelTask(destinationId).execute(callback);
        }

        @Override
        public void finishTask(ExecuteConsumer<RemoteDataModel> callback) {
            controller.finishTask().execute(callback);
        }

        /**
         * The assistant's answer (success, message and its type) is copied onto this model's
         * data model, which the callback then receives.
         */
        @Override
        public void updateStatus(ConversationCode code, ExecuteConsumer<RemoteDataModel> callback) {
            assistantController.updateStatus(code).execute(result -> {
                RemoteDataModel model = getDataModel();
                model.setSuccessful(result.getSuccessful());
                model.setMessage(result.getMessage());
                model.setMessageType(result.getMessageType());
                callback.accept(model);
            });
        }
    }
}
