/*
 * An abstract Android service that listens for remote-assistance messages and status events and
 * hands each one to an abstract onReceive hook that subclasses implement. onCreate creates the
 * listener set first. It then registers eight message listeners, each added to that set and to its
 * controller handler, and six bus-event handlers. onDestroy unsubscribes from the bus and walks
 * the set to unregister every listener from MessageHandler. The request, transfer, invite and
 * replace-host listeners first look up technician details through ServiceApiManager. On success
 * they store the result on the loginController model, so the hook runs after the lookup completes.
 * Status events are dropped unless RemoteAgency reports remote mode or a remote call.
 */
package com.zendador.cloud.platform.strategy.core.ui.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskCancelControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskFinishControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskInviteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskReplaceHostControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskTransferControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.ShowRemoteMaskEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantRequestListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantUpdateStatusListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskCancelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskInviteListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskReplaceHostListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskTransferListener;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseRemoteClientService extends Service {

    /**
     * Assigned the service itself in onCreate and stays null before that.
     */
    protected Context mContext;

    /**
     * Holds every listener built by the _register_ methods so that onDestroy can unregister them.
     * Those methods add to it without a null check, so they only work between onCreate and
     * unregisterMessageListener.
     */
    protected Set<OnMessageListener> mOnMessageListeners;

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;

        // This must come before registerMessageListeners, because each listener registration adds
        // to this set.
        this.mOnMessageListeners = new HashSet<>();

        registerMessageListeners();

        registerRemoteStatusEvents();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so this service only runs when it is started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed, which runs
        // onCreate again and re-registers all listeners and events.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Drops this service's bus subscriptions before the message listeners are released.
        BusProvider.getInstance().unregister(this);

        // Afterwards mOnMessageListeners is null, so no further _register_ call may run on this
        // instance.
        unregisterMessageListener();

        super.onDestroy();
    }

    /**
     * 当前客户端类型
     *
     * @return
     */
    protected ClientType clientType() {
        return ClientSettingsAgency.INSTANCE.get_client_type();
    }

    /**
     * 远程协助同步状态 （实时状态）
     *
     * @return
     */
    protected boolean isRemoteCall() {
        return RemoteAgency.getInstance().isRemoteCall();
    }

    /**
     * 远程协助模式（已接入）
     *
     * @return
     */
    protected boolean isRemoteMode() {
        return RemoteAgency.getInstance().isRemoteMode();
    }

    /**
     * Each registration is independent, so the order does not matter. A subclass that overrides
     * this without calling super leaves the skipped message types unhandled.
     */
    protected void registerMessageListeners() {
        _register_assistant_updateStatus_listener();
        _register_assistant_request_listener();
        _register_router_forward_listener();
        _register_task_transfer_listener();
        _register_task_cancel_listener();
        _register_task_finish_listener();
        _register_task_invite_listener();
        _register_task_replace_host_listener();
    }

    /**
     * Each handler is registered with this service as owner and receives a data argument it never
     * reads. All except expertHanding are ignored unless a remote session is active or pending.
     */
    protected void registerRemoteStatusEvents() {
        // This is the only status event that calls onReceiveUpdateStatus with reconnect set to
        // true; every other path goes through the one-argument overload, which passes false.
        RemoteUpdateStatusEvent.clientDisconnected().register(this, data -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg msg = new UpdateStatusMsg();
                msg.message = getResources().getString(R.string.conversation_remote_tips_user_offline_please_retry);

                onReceiveUpdateStatus(msg, true);
            }
        });

        // This handler has no guard. It sets remote mode unconditionally and shows the mask, so
        // any later expert or technician cancel event picks the cancel-task text rather than the
        // refuse-request text.
        RemoteUpdateStatusEvent.expertHanding().register(this, data -> {
            RemoteAgency.getInstance().setRemoteMode(true);

            ShowRemoteMaskEventImpl.getInstance().show();
        });

        RemoteUpdateStatusEvent.expertCanceled().register(this, data -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg msg = new UpdateStatusMsg();
                // The text depends on how far the session got. With remote mode set, for example
                // after expertHanding, the user sees the cancel-task message. With only a remote
                // call pending, the user sees the refuse-request message.
                msg.message = isRemoteMode() ?
                        getResources().getString(R.string.conversation_remote_tips_expert_user_cancel_task) :
                        getResources().getString(R.string.conversation_remote_tips_expert_user_refuse_request);

                onReceiveUpdateStatus(msg);
            }
        });

        RemoteUpdateStatusEvent.expertDisconnected().register(this, data -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg msg = new UpdateStatusMsg();
                msg.message = getResources().getString(R.string.conversation_remote_tips_expert_user_offline_please_retry);

                onReceiveUpdateStatus(msg);
            }
        });

        RemoteUpdateStatusEvent.technicianCanceled().register(this, data -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg msg = new UpdateStatusMsg();
                // This uses the same choice as the expert case. With remote mode set the
                // technician cancelled a running task, and with only a call pending the technician
                // refused the request.
                msg.message = isRemoteMode() ?
                        getResources().getString(R.string.conversation_remote_tips_technician_user_cancel_task) :
                        getResources().getString(R.string.conversation_remote_tips_technician_user_refuse_request);

                onReceiveUpdateStatus(msg);
            }
        });

        RemoteUpdateStatusEvent.technicianDisconnected().register(this, data -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg msg = new UpdateStatusMsg();
                msg.message = getResources().getString(R.string.conversation_remote_tips_technician_user_offline);

                onReceiveUpdateStatus(msg);
            }
        });
    }

    protected void unregisterMessageListener() {
        // The null check makes a second call a no-op, because the set is cleared below.
        if (mOnMessageListeners != null) {
            for (OnMessageListener listener : mOnMessageListeners) {
                MessageHandler.unregisterListener(listener);
            }
            // Nulling the set marks the listeners as released. Any later _register_ call on this
            // instance throws rather than registering a listener that is never removed.
            mOnMessageListeners = null;
        }
    }

    protected void _register_assistant_updateStatus_listener() {
        OnAssistantUpdateStatusListener listener = new OnAssistantUpdateStatusListener() {

            @Override
            public void onUpdateStatus(UpdateStatusMsg data) {
                // Assistant status updates go to their own hook, onReceiveAssistantUpdateStatus,
                // not to onReceiveUpdateStatus, which is fed by the bus events above.
                BaseRemoteClientService.this.onReceiveAssistantUpdateStatus(data);
            }
        };

        mOnMessageListeners.add(listener);
        AssistantControllerHandler.registerUpdateStatusListener(listener);
    }

    protected void _register_assistant_request_listener() {
        OnAssistantRequestListener listener = new OnAssistantRequestListener() {

            @Override
            public void onMessage(RemoteMessage data) {
                // Before the default handling runs, this builds a remote conversation addressed to
                // the sender of the message.
                String from = data.getFrom();
                ConversationFactory.ConversationGenerator.create()
                        .withReceiver(from)
                        .remote();

                super.onMessage(data);
            }

            @Override
            public void onRequestRemote(RemoteRequestMsg data) {
                String userName = data.userName;

                // The technician record is fetched by the requester's userName. On success it
                // becomes the remote user info on the login controller's model. On failure nothing
                // is stored, so the model keeps whatever remote user it held before. In both
                // branches the subclass hook still runs.
                ServiceApiManager.getInstance()
                        .put(ServiceApiProvider.getInstance().clientApiProvider().technicianAction().get(userName, null))
                        .execute(new Callback<ResponseResult<TechnicianUserEntity>>() {

                            @Override
                            public void onSuccess(ResponseResult<TechnicianUserEntity> result) {
                                ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                                        .$model()
                                        .setRemoteUserInfo(result.getData());

                                BaseRemoteClientService.this.onReceiveRemoteRequest(data);
                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                BaseRemoteClientService.this.onReceiveRemoteRequest(data);
                            }
                        });
            }
        };

        mOnMessageListeners.add(listener);
        AssistantControllerHandler.registerRequestListener(listener);
    }

    protected void _register_router_forward_listener() {
        OnRouterForwardListener listener = new OnRouterForwardListener() {

            @Override
            public void onForward(RouterDataModel data) {
                BaseRemoteClientService.this.onReceiveRouterForward(data);
            }
        };

        mOnMessageListeners.add(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }

    protected void _register_task_transfer_listener() {
        OnTaskTransferListener listener = new OnTaskTransferListener() {

            @Override
            protected void onTaskTransfer(TaskTransferMsg data) {
                // The transfer flag is set before the asynchronous lookup starts, so it is already
                // true by the time either callback runs.
                RemoteAgency.getInstance().setRemoteTransfer(true);

                String userName = data.getRecipientInfo().getUserName();
                ServiceApiManager.getInstance()
                        .put(ServiceApiProvider.getInstance().clientApiProvider().technicianAction().get(userName, null))
                        .execute(new Callback<ResponseResult<TechnicianUserEntity>>() {

                            @Override
                            public void onSuccess(ResponseResult<TechnicianUserEntity> result) {
                                ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                                        .$model()
                                        .setRemoteUserInfo(result.getData());

                                BaseRemoteClientService.this.onReceiveTaskTransfer(data);
                            }

                            // If the lookup fails, the recipient info carried in the message
                            // itself becomes the remote user info, so the model is still updated.
                            @Override
                            public void onFailure(ErrorResult result) {
                                ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                                        .$model()
                                        .setRemoteUserInfo(data.getRecipientInfo());

                                BaseRemoteClientService.this.onReceiveTaskTransfer(data);
                            }
                        });
            }
        };

        mOnMessageListeners.add(listener);
        TaskTransferControllerHandler.registerTransferListener(listener);
    }

    protected void _register_task_cancel_listener() {
        OnTaskCancelListener listener = new OnTaskCancelListener() {

            @Override
            public void onCancelTask(TaskCancelMsg data) {
                BaseRemoteClientService.this.onReceiveTaskCancel(data);
            }
        };

        mOnMessageListeners.add(listener);
        TaskCancelControllerHandler.registerCancelListener(listener);
    }

    protected void _register_task_finish_listener() {
        OnTaskFinishListener listener = new OnTaskFinishListener() {

            @Override
            protected void onTaskFinish(TaskFinishMsg data) {
                BaseRemoteClientService.this.onReceiveTaskFinish(data);
            }
        };

        mOnMessageListeners.add(listener);
        TaskFinishControllerHandler.registerFinishListener(listener);
    }

    protected void _register_task_invite_listener() {
        OnTaskInviteListener listener = new OnTaskInviteListener() {

            @Override
            protected void onTaskInvite(TaskInviteMsg data) {
                // This follows the same pattern as transfer: the invite flag is set first, then
                // the recipient is looked up by userName.
                RemoteAgency.getInstance().setRemoteInvite(true);

                String userName = data.getRecipientInfo().getUserName();
                ServiceApiManager.getInstance()
                        .put(ServiceApiProvider.getInstance().clientApiProvider().technicianAction().get(userName, null))
                        .execute(new Callback<ResponseResult<TechnicianUserEntity>>() {

                            @Override
                            public void onSuccess(ResponseResult<TechnicianUserEntity> result) {
                                ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                                        .$model()
                                        .setRemoteUserInfo(result.getData());

                                BaseRemoteClientService.this.onReceiveTaskInvite(data);
                            }

                            // On failure the recipient info from the invite message is stored
                            // instead of the fetched record, and the hook still runs.
                            @Override
                            public void onFailure(ErrorResult result) {
                                ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                                        .$model()
                                        .setRemoteUserInfo(data.getRecipientInfo());

                                BaseRemoteClientService.this.onReceiveTaskInvite(data);
                            }
                        });
            }
        };

        mOnMessageListeners.add(listener);
        TaskInviteControllerHandler.registerInviteListener(listener);
    }

    protected void _register_task_replace_host_listener() {
        OnTaskReplaceHostListener listener = new OnTaskReplaceHostListener() {

            @Override
            protected void onTaskReplaceHost(TaskReplaceHostMsg data) {
                // The replace-host flag is set before the lookup, matching the transfer and invite
                // listeners.
                RemoteAgency.getInstance().setRemoteReplaceHost(true);

                String userName = data.getRecipientInfo().getUserName();
                ServiceApiManager.getInstance()
                        .put(ServiceApiProvider.getInstance().clientApiProvider().technicianAction().get(userName, null))
                        .execute(new Callback<ResponseResult<TechnicianUserEntity>>() {

                            @Override
                            public void onSuccess(ResponseResult<TechnicianUserEntity> result) {
                                ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                                        .$model()
                                        .setRemoteUserInfo(result.getData());

                                BaseRemoteClientService.this.onReceiveTaskReplaceHost(data);
                            }

                            // On failure this falls back to the recipient info carried in the
                            // replace-host message.
                            @Override
                            public void onFailure(ErrorResult result) {
                                ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                                        .$model()
                                        .setRemoteUserInfo(data.getRecipientInfo());

                                BaseRemoteClientService.this.onReceiveTaskReplaceHost(data);
                            }
                        });
            }
        };

        mOnMessageListeners.add(listener);
        TaskReplaceHostControllerHandler.registerReplaceHostListener(listener);
    }

    /**
     * This is the default overload with reconnect false. Only the client-disconnected handler
     * calls the two-argument form with true.
     */
    public void onReceiveUpdateStatus(UpdateStatusMsg data) {
        onReceiveUpdateStatus(data, false);
    }

    public abstract void onReceiveAssistantUpdateStatus(UpdateStatusMsg data);

    /**
     * The reconnect flag is true only for the client-disconnected event, whose text asks the user
     * to retry.
     */
    public abstract void onReceiveUpdateStatus(UpdateStatusMsg data, boolean reconnect);

    public abstract void onReceiveRemoteRequest(RemoteRequestMsg data);

    public abstract void onReceiveRouterForward(RouterDataModel data);

    public abstract void onReceiveTaskTransfer(TaskTransferMsg data);

    public abstract void onReceiveTaskCancel(TaskCancelMsg data);

    public abstract void onReceiveTaskFinish(TaskFinishMsg data);

    public abstract void onReceiveTaskInvite(TaskInviteMsg data);

    public abstract void onReceiveTaskReplaceHost(TaskReplaceHostMsg data);

}
