/*
 * Reacts to remote-assistance messages and bus events by updating shared session state and opening
 * router screens. Incoming request, transfer, invite and replace-host messages each load the
 * carried device info into the car-box and assistant data models and save target info to
 * preferences. Only after the car-box controller finishes loading ECU or vehicle info do they set
 * the remote-call flag, build a remote conversation and open the calling screen. Assistant status
 * messages are re-posted as bus events, and most handlers registered in registerRemoteStatusEvents
 * act on them only while the client is in remote mode or a remote call. Registration happens in
 * onCreate and is undone in onDestroy.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.remote;

import android.content.Context;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.RemoteEcuSytleEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateParticipantStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.ShowRemoteMaskEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateParticipantStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * Default remote-client behaviour: turns each received message into data-model updates, bus events
 * or a navigation to one of the remote router screens.
 */
public class DefaultRemoteClientDelegate extends BaseRemoteClientWrapper {

    public DefaultRemoteClientDelegate(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registers after the base setup so the handlers are live for the whole lifetime between
        // onCreate and onDestroy.
        registerRemoteStatusEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops every bus subscription held by this object, including all handlers added in
        // registerRemoteStatusEvents.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Subscribes one handler per remote status event; each handler builds a localized message and
     * routes it to a status screen.
     */
    protected void registerRemoteStatusEvents() {
        // Clears earlier subscriptions of this object first, so calling this method again leaves a
        // single handler per event instead of stacking duplicates.
        BusProvider.getInstance().unregister(this);
        //客户端断开
        RemoteUpdateStatusEvent
                .clientDisconnected()
                .register(this, code -> {
                    // Ignores the event unless a session is running or a call is pending, so stale
                    // disconnects after a session ends show nothing.
                    if (!(isRemoteMode() || isRemoteCall())) return;

                    UpdateStatusMsg data = new UpdateStatusMsg();
                    data.message = getContext()
                            .getResources()
                            .getString(R.string.conversation_remote_tips_user_offline_please_retry);

                    // Passes true to offer re-login, which onReceiveUpdateStatus honours only when
                    // the client type is Expert.
                    onReceiveUpdateStatus(data, true);
                });

        //专家正在服务
        RemoteUpdateStatusEvent
                .expertHanding()
                .register(this, code -> {
                    // Unguarded, because this event is what switches the client into remote mode;
                    // the guarded handlers below then accept later events.
                    RemoteAgency.getInstance()
                            .setRemoteMode(true);
                    ShowRemoteMaskEventImpl
                            .getInstance()
                            .show();
                });

        //专家取消服务
        RemoteUpdateStatusEvent
                .expertCanceled()
                .register(this, code -> {
                    if (!(isRemoteMode() || isRemoteCall())) return;

                    UpdateStatusMsg data = new UpdateStatusMsg();
                    // Remote mode means the session had started, so the text says the expert
                    // cancelled the task; with only a call pending it says the expert refused the
                    // request.
                    data.message = isRemoteMode()
                            ? getContext()
                                    .getResources()
                                    .getString(R.string.conversation_remote_tips_expert_user_cancel_task)
                            : getContext()
                                    .getResources()
                                    .getString(R.string.conversation_remote_tips_expert_user_refuse_request);

                    onReceiveUpdateStatus(data);
                });

        //专家断开
        RemoteUpdateStatusEvent
                .expertDisconnected()
                .register(this, code -> {
                    if (!(isRemoteMode() || isRemoteCall())) return;

                    UpdateStatusMsg data = new UpdateStatusMsg();
                    data.message = getContext()
                            .getResources()
                            .getString(R.string.conversation_remote_tips_expert_user_offline_please_retry);

                    onReceiveUpdateStatus(data);
                });

        //技术人员取消服务
        RemoteUpdateStatusEvent
                .technicianCanceled()
                .register(this, code -> {
                    if (!(isRemoteMode() || isRemoteCall())) return;

                    UpdateStatusMsg data = new UpdateStatusMsg();
                    // Same choice as for the expert: cancelled task while in remote mode, refused
                    // request while only a call is pending.
                    data.message = isRemoteMode()
                            ? getContext()
                                    .getResources()
                                    .getString(R.string.conversation_remote_tips_technician_user_cancel_task)
                            : getContext()
                                    .getResources()
                                    .getString(R.string.conversation_remote_tips_technician_user_refuse_request);

                    onReceiveUpdateStatus(data);
                });

        //技术人员断开
        RemoteUpdateStatusEvent
                .technicianDisconnected()
                .register(this, code -> {
                    if (!(isRemoteMode() || isRemoteCall())) return;

                    UpdateStatusMsg data = new UpdateStatusMsg();
                    data.message = getContext()
                            .getResources()
                            .getString(R.string.conversation_remote_tips_technician_user_offline);

                    onReceiveUpdateStatus(data);
                });

        //与会者断开
        RemoteUpdateParticipantStatusEvent
                .disconnect()
                .register(this, msg -> {

                    // The username is bracketed before the message text; for a participant named
                    // "li" the message reads "[li]" followed by the exit-meeting text.
                    showParticipantRemoteStatus(getContext().getResources().getString(R.string.expert_exit_meeting_title),
                            "[" + msg.getUsername() + "]"+ getContext().getResources().getString(R.string.expert_exit_meeting_message));
                });
    }

    /**
     * Maps a raw status onto a ConversationCode and either announces a departing participant or
     * re-posts the code on the bus, handling a host transfer along the way.
     */
    @Override
    public void onReceiveAssistantUpdateStatus(UpdateStatusMsg data) {
        ConversationCode code = ConversationCode.parseCode(data.getStatus());

        if (code == ConversationCode.TASK_STATUS_MEETING_EXIT||code== ConversationCode.TASK_STATUS_PARTICIPANT_DISCONNECTED){//接收到与会者离开的通知

            // The literal string "null" is treated like an empty name, so such a status falls
            // through to the generic event instead of naming a participant.
            if(!Utils.isTextEmpty(data.userName) && !data.userName.equals("null")){
                UpdateParticipantStatusMsg event = new UpdateParticipantStatusMsg();
                event.setCode(code.getCode());
                event.setUsername(data.userName);
                RemoteUpdateParticipantStatusEvent
                        .disconnect()
                        .post(event);
                // Returning here means no generic status event is posted for a participant exit
                // that carries a usable name.
                return;
            }
        }
        // A transfer is only processed when expert details came with it; the toast shows the
        // display name while the lookup uses the user name.
        if(code == ConversationCode.TASK_STATUS_AGREE_TRANSFER && data.expertInfo!=null){

            String username = data.expertInfo.getUserName();
            String tips = data.expertInfo.getDisplayName();

            Toaster.info(getContext(), getContext().getString(R.string.conversation_remote_tips_task_status_replace_host, tips), Toast.LENGTH_LONG).show();

            // Fetches the new host's profile from the service so the stored remote user info is
            // the server's current copy.
            ServiceApiManager
                    .getInstance()
                    .put(ServiceApiProvider
                            .getInstance()
                            .clientApiProvider()
                            .expertAction()
                            .get(username, null))
                    .execute(new Callback<ResponseResult<ExpertUserEntity>>() {
                        @Override
                        public void onSuccess(ResponseResult<ExpertUserEntity> result) {
                            RmiUserInfoController userInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                            userInfoController.$model().
                                    setRemoteUserInfo( result.getData()
                                    );
                        }

                        @Override
                        public void onFailure(ErrorResult error) {
                            // If the lookup fails, the expert info carried in the status message
                            // is stored instead, so the remote user info is still set.
                            RmiUserInfoController userInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                            userInfoController.$model().
                                    setRemoteUserInfo(
                                            data.expertInfo
                                    );
                        }
                    });
        }
        // Reached for every code except a participant exit with a usable name, including
        // transfers, whose callback may finish after this post.
        new RemoteUpdateStatusEvent(code)
                .post(code);
    }

    public void onReceiveUpdateStatus(UpdateStatusMsg data) {
        onReceiveUpdateStatus(data, false);
    }

    /**
     * Shows a status screen with the fixed remote-assistance title and the message from data.
     */
    public void onReceiveUpdateStatus(UpdateStatusMsg data, boolean isNeedReLogin) {
        String title = getContext()
                .getResources()
                .getString(R.string.conversation_remote_tips_title_remote_assistance);

        // The re-login flag only reaches the screen for the Expert client type; other client types
        // always get false.
        if (isNeedReLogin && ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Expert)
            showRemoteStatus(title, data.message, true);
        else
            showRemoteStatus(title, data.message);
    }

    /**
     * Looked up once by name and cached, so later calls reuse the same controller instance.
     */
    private RmiAssistantController assistantController;
    public RmiAssistantController getAssistantController(){
        if(assistantController==null)
            assistantController = (RmiAssistantController)ControllerSupportWrapper.getController("assistantController");
        return assistantController;
    }

    private RmiCarBoxController carBoxController;
    public RmiCarBoxController getCarBoxController(){
        if(carBoxController==null)
            carBoxController = (RmiCarBoxController)ControllerSupportWrapper.getController("carBoxController");
        return carBoxController;
    }

    @Override
    public void onReceiveRemoteRequest(RemoteRequestMsg msg) {
        // The execute callback runs only after emitterDeviceInfo emits, which happens only when
        // the message carries ECU or vehicle info.
        MutableObservable.create(emitter -> {
            DeviceInfoEntity deviceInfo = msg.getDeviceInfo();
            // A device reporting no support value is stored as PowerType.NONE so later readers get
            // a named power type rather than empty text.
            if(Utils.isTextEmpty(deviceInfo.getSupport())){
                deviceInfo.setSupport(PowerType.NONE.getPowerName());
            }
            emitterDeviceInfo(emitter, deviceInfo);
        }).execute(aBoolean -> {
            // The remote-call flag is set before the conversation and calling screen start, so
            // status handlers guarded on isRemoteCall accept events from then on.
            RemoteAgency.getInstance().setRemoteCall(true);
            ConversationFactory.ConversationGenerator.obtainRemote().withOrderNumber(msg.generalTaskCode).withTaskCode(msg.taskCode).remote();
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("remote$calling")
                    .build()
                    .start();
        });
    }

    @Override
    public void onReceiveRouterForward(RouterDataModel model) {
        RouterWrapper.newBuilder(getContext())
                .setRouterName(model.getRouterName())
                .build()
                .start();
    }

    @Override
    public void onReceiveTaskTransfer(TaskTransferMsg msg) {

        // Same flow as a remote request, except the device support value is stored as received
        // without a default.
        MutableObservable.create(emitter -> {
            emitterDeviceInfo(emitter, msg.getDeviceInfo());
        }).execute(aBoolean -> {
            RemoteAgency.getInstance().setRemoteCall(true);
            ConversationFactory.ConversationGenerator.obtainRemote().withOrderNumber(msg.generalTaskCode).withTaskCode(msg.taskCode).remote();
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("remote$calling")
                    .build()
                    .start();
        });
    }

    @Override
    public void onReceiveTaskCancel(TaskCancelMsg msg) {
        // Cancellation shows the reason text sent with the message, under the usual
        // remote-assistance title.
        String title = getContext()
                .getResources()
                .getString(R.string.conversation_remote_tips_title_remote_assistance);
        showRemoteStatus(title, msg.reason);
    }

    @Override
    public void onReceiveTaskFinish(TaskFinishMsg msg) {
        String title = getContext()
                .getResources()
                .getString(R.string.conversation_remote_tips_title_remote_assistance);
        // A finish always shows the fixed expert-finished text; nothing from the message is
        // displayed.
        String message = getContext()
                .getResources()
                .getString(R.string.conversation_remote_tips_expert_user_finish_task);
        showRemoteStatus(title, message);
    }

    @Override
    public void onReceiveTaskInvite(TaskInviteMsg msg) {
        // Same flow as a remote request, except the device support value is stored as received
        // without a default.
        MutableObservable.create(emitter -> {
            emitterDeviceInfo(emitter, msg.getDeviceInfo());
        }).execute(aBoolean -> {
            RemoteAgency.getInstance().setRemoteCall(true);
            ConversationFactory.ConversationGenerator.obtainRemote().withOrderNumber(msg.generalTaskCode).withTaskCode(msg.taskCode).remote();
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("remote$calling")
                    .build()
                    .start();
        });
    }

    @Override
    public void onReceiveTaskReplaceHost(TaskReplaceHostMsg msg) {

        // Same flow as a remote request, except the device support value is stored as received
        // without a default.
        MutableObservable.create(emitter -> {
            emitterDeviceInfo(emitter, msg.getDeviceInfo());
        }).execute(aBoolean -> {
            RemoteAgency.getInstance().setRemoteCall(true);
            ConversationFactory.ConversationGenerator.obtainRemote().withOrderNumber(msg.generalTaskCode).withTaskCode(msg.taskCode).remote();
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("remote$calling")
                    .build()
                    .start();
        });
    }

    /**
     * Copies the remote device info into preferences and both data models, then asks the car-box
     * controller to load ECU or vehicle data and emits TRUE once it has.
     */
    protected void emitterDeviceInfo(ObservableEmitter<Object> emitter, DeviceInfoEntity msgDeviceInfo) {
        RmiAssistantController assistantController = getAssistantController();
        RmiCarBoxController carBoxController = getCarBoxController();

        // The device info is saved in converted form as target info before the data models are
        // touched.
        DiagnoseEcuInfoCompat ecuInfoCompat = DiagnoseEcuInfoCompatConverter.convertToDiagnoseEcuInfo(msgDeviceInfo);
        PreferenceSettings.getInstance()
                .saveTargetInfo(
                        ecuInfoCompat
                );

        CarBoxDataModel model = carBoxController.$model();

        model.setSeries(msgDeviceInfo.getVehicleSeries());
        model.setModel(msgDeviceInfo.getVehicleModel());
        // Clears vehicle and ECU details left from an earlier session so screens do not show the
        // previous device.
        model.setVehicleInfo(null);
        model.setEcuInfo(null);

        String requestEcuStyle = msgDeviceInfo.getRequestEcuStyle();
        String requestEcuConfig = msgDeviceInfo.getRequestEcuConfig();
        // The ECU style is saved only when both style and config are non-empty; otherwise any
        // previously saved style entity is left as it was.
        if(requestEcuStyle!=null && !Utils.isTextEmpty(requestEcuStyle) && requestEcuConfig!=null && !Utils.isTextEmpty(requestEcuConfig)){
            RemoteEcuSytleEntity sytleEntity = new RemoteEcuSytleEntity();
            sytleEntity.setEcuStyle(requestEcuStyle);
            sytleEntity.setEcuConfig(requestEcuConfig);
            PreferenceSettings.getInstance()
                    .saveTargetInfo(
                            sytleEntity
                    );
        }

        List<EcuInfoEntity> ecuInfos = msgDeviceInfo.getEcuInfos();
        List<VehicleInfoEntity> vehicleInfos = msgDeviceInfo.getVehicleInfos();

        AssistantDataModel assistantDataModel = assistantController.$model();
        assistantDataModel.setVehicleInfos(vehicleInfos);
        assistantDataModel.setDeviceInfo(msgDeviceInfo);
        // The remote version is reset here and is not taken from the message.
        assistantDataModel.setRemoteVersion(null);
        assistantDataModel.setEcuInfos(ecuInfos);

        // ECU info wins over vehicle info: a message carrying both selects Assembly mode and loads
        // only ECU infos; with neither, nothing is emitted.
        if(!Check.isEmpty(ecuInfos)){
            ClientSettingsAgency.save_target_info(ClientFunctionMode.Assembly);
            // TRUE is emitted only after the controller's load completes, which is what lets
            // callers move on to the calling screen.
            carBoxController.getEcuInfos().execute((ExecuteConsumer<CarBoxDataModel>) dataModel -> emitter.onNext(Boolean.TRUE));
        }else if(!Check.isEmpty(vehicleInfos)){
            ClientSettingsAgency.save_target_info(ClientFunctionMode.Vehicle);
            carBoxController.getVehicleInfos().execute((ExecuteConsumer<CarBoxDataModel>) dataModel -> emitter.onNext(Boolean.TRUE));
        }
    }

    protected void showRemoteStatus(String title, String message) {
        showRemoteStatus(title, message, false);
    }

    /**
     * Opens the remote$status screen, passing title, message and the re-login flag as router
     * parameters.
     */
    protected void showRemoteStatus(String title, String message, boolean isNeedReLogin) {
        RouterWrapper.newBuilder(getContext())
                .setRouterName("remote$status")
                .setParams(
                        RouterWrapper.ParameterBuilder.create()
                                .addParam("title", title)
                                .addParam("message", message)
                                .addParam("isNeedReLogin", isNeedReLogin)
                                .build()
                )
                .build()
                .start();
    }

    /**
     * Opens the remote$participant_status screen with the same parameters as a status screen, but
     * re-login is never offered.
     */
    protected void showParticipantRemoteStatus(String title, String message) {
        RouterWrapper.newBuilder(getContext())
                .setRouterName("remote$participant_status")
                .setParams(
                        RouterWrapper.ParameterBuilder.create()
                                .addParam("title", title)
                                .addParam("message", message)
                                .addParam("isNeedReLogin", false)
                                .build()
                )
                .build()
                .start();
    }

}
