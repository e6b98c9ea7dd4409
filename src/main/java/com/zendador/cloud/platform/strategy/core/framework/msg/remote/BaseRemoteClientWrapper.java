/*
 * Connects remote message listeners to a client object that subclasses complete. Construction
 * calls onCreate, which builds one anonymous listener per message kind, records it in a set, and
 * hands it to the matching controller handler through a MessageListenerCallback. Incoming messages
 * are forwarded to the onReceive callbacks. Transfer, invite and replace-host messages first set a
 * flag on RemoteAgency and fetch the recipient's technician record, storing a user on the login
 * controller's model before forwarding. Assistant requests, transfers and invites are wired only
 * for the Expert client type, and onDestroy unregisters every recorded listener from
 * MessageHandler.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.remote;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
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

import java.util.HashSet;
import java.util.Set;

/**
 * The onReceive methods called from the anonymous listeners are declared by OnRemoteClientListener
 * and are not implemented here, so a concrete subclass decides what each forwarded message does.
 */
public abstract class BaseRemoteClientWrapper implements OnRemoteClientListener {

    /**
     * Held only so getContext can return it; none of the listener code in this class reads it.
     */
    private Context             mContext;
    /**
     * Listeners registered by this wrapper, kept so they can be removed later.
     * unregisterMessageListeners sets it to null, and registerMessageListener creates a new set
     * when it finds null.
     */
    private Set<OnMessageListener> mOnMessageListeners;

    public BaseRemoteClientWrapper(Context context) {
        this.mContext = context;
        // This set is short-lived: the unregister step at the start of registerMessageListeners
        // iterates it while it is still empty, nulls it, and the first registration then builds a
        // new one.
        this.mOnMessageListeners = new HashSet<>();
        // onCreate is overridable and runs inside this constructor, so a subclass override
        // executes before that subclass's own field initializers and constructor body have run.
        onCreate();
    }

    /**
     * Can be called again after onDestroy. Because registerMessageListeners unregisters first, the
     * set never mixes listeners from two registration rounds.
     */
    public void onCreate(){

        registerMessageListeners();
    }

    /**
     * A second call finds the set already null and does nothing.
     */
    public void onDestroy(){

        unregisterMessageListeners();
    }

    public Context getContext(){

        return mContext;
    }

    /**
     * Read on each call. The Expert checks below call ClientSettingsAgency directly and get the
     * same value.
     */
    protected ClientType clientType(){

        return ClientSettingsAgency.INSTANCE.get_client_type();
    }

    protected boolean isRemoteCall(){

        return RemoteAgency.getInstance().isRemoteCall();
    }

    protected boolean isRemoteMode(){

        return RemoteAgency.getInstance().isRemoteMode();
    }

    /**
     * The Expert checks inside three of these methods are evaluated at this moment, so a later
     * change of client type only takes effect when this method runs again.
     */
    protected void registerMessageListeners(){
        // Removes any listeners from an earlier round from MessageHandler and resets the set
        // before new listeners are created.
        unregisterMessageListeners();

        _register_assistant_updateStatus_listener();
        _register_assistant_request_listener();

        _register_router_forward_listener();

        _register_task_transfer_listener();
        _register_task_cancel_listener();
        _register_task_finish_listener();
        _register_task_invite_listener();
        _register_task_replace_host_listener();
    }
    protected void unregisterMessageListeners(){

        // The null check lets this run after a previous unregister with nothing in between, as
        // happens for a repeated onDestroy.
        if(mOnMessageListeners != null){

            for(OnMessageListener onMessageListener : mOnMessageListeners){

                MessageHandler.unregisterListener(onMessageListener);
            }

            // Nulling the field rather than clearing it means any code that reads
            // mOnMessageListeners directly must allow for null; registerMessageListener already
            // does.
            mOnMessageListeners = null;
        }
    }

    /**
     * Adds the listener to the set before the callback runs, so it is tracked for later
     * unregistering even if the handler registration in the callback throws.
     */
    protected <T extends OnMessageListener> void registerMessageListener(T listener, MessageListenerCallback<T> callback){

        if(mOnMessageListeners == null){

            mOnMessageListeners = new HashSet<>();
        }

        mOnMessageListeners.add(listener);

        // The callback alone decides which controller handler receives the listener; this method
        // does not know which message kind the listener handles.
        callback.accept(listener);
    }


    /**
     * Registered for every client type, with no lookup: each status update goes straight to
     * onReceiveAssistantUpdateStatus.
     */
    protected void _register_assistant_updateStatus_listener(){

        registerMessageListener(new OnAssistantUpdateStatusListener() {
            @Override
            public void onUpdateStatus(UpdateStatusMsg data) {

                onReceiveAssistantUpdateStatus(data);
            }
        }, new MessageListenerCallback<OnAssistantUpdateStatusListener>() {
            @Override
            public void accept(OnAssistantUpdateStatusListener listener) {

                AssistantControllerHandler.registerUpdateStatusListener(listener);
            }
        });
    }

    protected void _register_assistant_request_listener(){

        // For any client type other than Expert, no assistant request listener is created, so such
        // requests never reach onReceiveRemoteRequest.
        if(ClientType.Expert != ClientSettingsAgency.INSTANCE.get_client_type()){

            return;
        }

        registerMessageListener(new OnAssistantRequestListener() {
            @Override
            public void onMessage(RemoteMessage remoteMessage) {

                // The sender of the request becomes the receiver of the new remote conversation;
                // for example, a request from user A opens a conversation addressed to A.
                String         target = remoteMessage.getFrom();
                ConversationFactory.ConversationGenerator.create().withReceiver(target).remote();

                // The base listener still processes the raw message after the conversation has
                // been started.
                super.onMessage(remoteMessage);
            }

            @Override
            public void onRequestRemote(RemoteRequestMsg data) {

                // 获取来宾人员信息(专家模式专有)
                String userName = data.userName;

                // Looks up the guest's technician record by user name, so that on success the
                // login controller's model holds that user before onReceiveRemoteRequest runs.
                ServiceApiManager.getInstance()
                        .put(ServiceApiProvider.getInstance().clientApiProvider()
                                .technicianAction().get(userName, null))
                        .execute(new Callback<ResponseResult<TechnicianUserEntity>>() {
                            @Override
                            public void onSuccess(ResponseResult<TechnicianUserEntity> result) {

                                // The controller is fetched by the fixed name loginController on
                                // each callback rather than held in a field.
                                RmiUserInfoController loginController = ControllerSupportWrapper.getController("loginController");
                                loginController.$model().setRemoteUserInfo(result.getData());
                                onReceiveRemoteRequest(data);
                            }

                            @Override
                            public void onFailure(ErrorResult result) {

                                // On failure the request is still forwarded, but no fallback user
                                // info is stored. The model keeps whatever remote user it held
                                // before, unlike the task handlers, which fall back to the
                                // message's recipient info.
                                onReceiveRemoteRequest(data);

                            }
                        });

            }
        }, new MessageListenerCallback<OnAssistantRequestListener>() {
            @Override
            public void accept(OnAssistantRequestListener listener) {

                AssistantControllerHandler.registerRequestListener(listener);
            }
        });
    }

    protected void _register_router_forward_listener(){

        registerMessageListener(new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel data) {

                onReceiveRouterForward(data);
            }
        }, new MessageListenerCallback<OnRouterForwardListener>() {
            @Override
            public void accept(OnRouterForwardListener listener) {

                RouterControllerHandler.registerForwardListener(listener);
            }
        });
    }

    protected void _register_task_transfer_listener(){

        // Expert clients only, like assistant requests.
        if(ClientType.Expert != ClientSettingsAgency.INSTANCE.get_client_type()){

            return;
        }

        registerMessageListener(new OnTaskTransferListener() {
            @Override
            protected void onTaskTransfer(TaskTransferMsg data) {

                // Set before the lookup starts, so the transfer flag is true whether or not the
                // lookup later succeeds.
                RemoteAgency.getInstance().setRemoteTransfer(true);

                // getRecipientInfo must be non-null here, because its user name drives the lookup.
                String userName = data.getRecipientInfo().getUserName();
                ServiceApiManager.getInstance()
                        .put(ServiceApiProvider.getInstance().clientApiProvider()
                                .technicianAction().get(userName, null))
                        .execute(new Callback<ResponseResult<TechnicianUserEntity>>() {
                            @Override
                            public void onSuccess(ResponseResult<TechnicianUserEntity> result) {

                                RmiUserInfoController loginController = ControllerSupportWrapper.getController("loginController");
                                loginController.$model().setRemoteUserInfo(result.getData());
                                onReceiveTaskTransfer(data);
                            }

                            @Override
                            public void onFailure(ErrorResult result) {

                                // Falls back to the recipient info carried in the message, so a
                                // user is stored on the model in both outcomes before
                                // onReceiveTaskTransfer runs.
                                RmiUserInfoController loginController = ControllerSupportWrapper.getController("loginController");
                                loginController.$model().setRemoteUserInfo(data.getRecipientInfo());

                                onReceiveTaskTransfer(data);
                            }
                        });
            }
        }, new MessageListenerCallback<OnTaskTransferListener>() {
            @Override
            public void accept(OnTaskTransferListener listener) {

                TaskTransferControllerHandler.registerTransferListener(listener);
            }
        });
    }

    protected void _register_task_cancel_listener(){

        // Registered for every client type. Cancel messages are forwarded unchanged, with no flag
        // and no lookup.
        registerMessageListener(new OnTaskCancelListener() {
            @Override
            public void onCancelTask(TaskCancelMsg data) {

                onReceiveTaskCancel(data);
            }
        }, new MessageListenerCallback<OnTaskCancelListener>() {
            @Override
            public void accept(OnTaskCancelListener listener) {

                TaskCancelControllerHandler.registerCancelListener(listener);
            }
        });
    }

    protected void _register_task_finish_listener(){

        // Finish messages follow the same direct path as cancel messages and go straight to
        // onReceiveTaskFinish.
        registerMessageListener(new OnTaskFinishListener() {
            @Override
            protected void onTaskFinish(TaskFinishMsg data) {

                onReceiveTaskFinish(data);
            }
        }, new MessageListenerCallback<OnTaskFinishListener>() {
            @Override
            public void accept(OnTaskFinishListener listener) {

                TaskFinishControllerHandler.registerFinishListener(listener);
            }
        });
    }

    protected void _register_task_invite_listener(){

        // Expert clients only; other client types never receive invite callbacks.
        if(ClientType.Expert != ClientSettingsAgency.INSTANCE.get_client_type()){

            return;
        }

        registerMessageListener(new OnTaskInviteListener() {
            @Override
            protected void onTaskInvite(TaskInviteMsg data) {

                // Same pattern as transfer: the invite flag is raised first, then the recipient's
                // user name is used for the technician lookup.
                RemoteAgency.getInstance().setRemoteInvite(true);

                String userName = data.getRecipientInfo().getUserName();
                ServiceApiManager.getInstance()
                        .put(ServiceApiProvider.getInstance().clientApiProvider()
                                .technicianAction().get(userName, null))
                        .execute(new Callback<ResponseResult<TechnicianUserEntity>>() {
                            @Override
                            public void onSuccess(ResponseResult<TechnicianUserEntity> result) {

                                RmiUserInfoController loginController = ControllerSupportWrapper.getController("loginController");
                                loginController.$model().setRemoteUserInfo(result.getData());
                                onReceiveTaskInvite(data);
                            }

                            @Override
                            public void onFailure(ErrorResult result) {

                                // The failure path stores the message's recipient info instead, so
                                // onReceiveTaskInvite sees a user either way.
                                RmiUserInfoController loginController = ControllerSupportWrapper.getController("loginController");
                                loginController.$model().setRemoteUserInfo(data.getRecipientInfo());

                                onReceiveTaskInvite(data);
                            }
                        });

            }
        }, new MessageListenerCallback<OnTaskInviteListener>() {
            @Override
            public void accept(OnTaskInviteListener listener) {

                TaskInviteControllerHandler.registerInviteListener(listener);
            }
        });
    }

    protected void _register_task_replace_host_listener(){

        // Unlike transfer and invite, replace-host has no client type check, yet it still raises
        // its flag and performs the technician lookup.
        registerMessageListener(new OnTaskReplaceHostListener() {
            @Override
            protected void onTaskReplaceHost(TaskReplaceHostMsg data) {

                // Set before the lookup starts, so the replace-host flag stays true even when the
                // lookup fails.
                RemoteAgency.getInstance().setRemoteReplaceHost(true);

                String userName = data.getRecipientInfo().getUserName();
                ServiceApiManager.getInstance()
                        .put(ServiceApiProvider.getInstance().clientApiProvider()
                                .technicianAction().get(userName, null))
                        .execute(new Callback<ResponseResult<TechnicianUserEntity>>() {
                            @Override
                            public void onSuccess(ResponseResult<TechnicianUserEntity> result) {

                                RmiUserInfoController loginController = ControllerSupportWrapper.getController("loginController");
                                loginController.$model().setRemoteUserInfo(result.getData());
                                onReceiveTaskReplaceHost(data);
                            }

                            @Override
                            public void onFailure(ErrorResult result) {

                                // On failure the recipient info from the message becomes the
                                // stored remote user, matching the transfer and invite handlers.
                                RmiUserInfoController loginController = ControllerSupportWrapper.getController("loginController");
                                loginController.$model().setRemoteUserInfo(data.getRecipientInfo());

                                onReceiveTaskReplaceHost(data);
                            }
                        });
            }
        }, new MessageListenerCallback<OnTaskReplaceHostListener>() {
            @Override
            public void accept(OnTaskReplaceHostListener listener) {

                TaskReplaceHostControllerHandler.registerReplaceHostListener(listener);
            }
        });
    }


    /**
     * Pairs with registerMessageListener: it receives each listener after it has been added to the
     * set and registers it with the controller handler for its message kind.
     */
    protected interface MessageListenerCallback<T extends OnMessageListener>{

        public void accept(T listener);
    }
}
