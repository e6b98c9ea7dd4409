/*
 * Runs the remote-assistance call screen and turns presenter results into what the user sees.
 * onDisplay registers a back handler and calls the presenter. onDisplayModel then picks one of
 * several view-holder layouts from the model's call flag, the client type and flags on the
 * RemoteAgency singleton, and wires that layout's buttons to presenter actions. Later presenter
 * results show a toast and usually close the screen by posting RemoteCallEvent.finish(); experts
 * post RemoteActivityFinishEvent instead on cancel or finish. RemoteAgency's remote-call flag
 * decides whether back is allowed and whether the ring sound plays, and it is cleared when this
 * fragment is destroyed.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultRemoteCallFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultRemoteCallViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultRemoteCallPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.EcuUtil;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultRemoteCallPresenterImpl.class)
public class DefaultRemoteCallFragment
              extends DefaultTitleBarFragment<DefaultRemoteCallPresenterImpl, RemoteDataModel> 
           implements IDefaultRemoteCallFunction.View {

    /**
     * Created in onContentLayoutCreated and null until then; every display method and
     * onShowRemoteUser dereferences it, so they depend on the content layout being created first.
     */
    protected DefaultRemoteCallViewHolder mViewHolder;

    @Override
    protected void onViewCreated(View view) {
        mView.setBackgroundResource(R.drawable.background_remote_calling);
        super.onViewCreated(view);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // Immersive mode is set before the base class initialises the bar, and the transparent
        // background after it, so the background applies on top of anything the base setup sets.
        titleBar.setImmersive(true);
        super.initTitleBar(titleBar);
        titleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultRemoteCallViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        mViewHolder = new DefaultRemoteCallViewHolder(contentView);
    }

    @Override
    protected void onDisplay() {
        // While RemoteAgency still reports an active call, back is refused with a toast so the
        // call is not left running; otherwise back closes the screen through the finish event.
        RemoteCallEvent.prepareReturn().register(this, (v) -> {
            if (RemoteAgency.getInstance().isRemoteCall()) {
                getUiHelper().showToastError(getString(R.string.remote_tips_call_please_cancel_remote));
            } else {
                RemoteCallEvent.finish().post();
            }
        });

        getPresenter().display();
    }

    @Override
    public void onDestroy() {
        // Clears the shared call flag so later isRemoteCall checks, such as the back handler and
        // the ring-sound checks, no longer report a call once this screen is gone.
        RemoteAgency.getInstance().setRemoteCall(false);
        super.onDestroy();
    }

    @Override
    public void onDisplayModel(RemoteDataModel model) {
        ClientType type = ClientSettingsAgency.INSTANCE.get_client_type();
        // The Expert branch checks its flags in a fixed order. For example, with isRemoteCall true
        // and both transfer and replace-host set, the transfer view wins. A client type that is
        // neither Technician nor Expert shows no layout at all.
        if (model.isRemoteCall()) {
            if (type == ClientType.Technician) {             // 技师端(主动呼叫)
                onDisplayTechnicianCalling();
            } else if (type == ClientType.Expert) {          // 专家端(被动呼叫)
                if (RemoteAgency.getInstance().isRemoteTransfer()) {
                    onDisplayExpertTransfer();
                } else if (RemoteAgency.getInstance().isRemoteReplaceHost()) {
                    onDisplayExpertReplaceHost();
                } else if (RemoteAgency.getInstance().isRemoteInvite()) {
                    onDisplayExpertInvite();
                } else {
                    onDisplayExpertCalling();
                }
            }
        } else {
            if (type == ClientType.Technician) {             // 技师端(远程处理)
                onDisplayTechnicianHandler();
            } else if (type == ClientType.Expert) {          // 专家端(远程处理)
                if (RemoteAgency.getInstance().isRemoteMeetingMode()) {
                    onDisplayExpertMeeting();
                } else {
                    onDisplayExpertHandling();
                }
            }
        }
    }

    @Override
    public void onShowRemoteUser(IUserInfoEntity userInfo) {
        // A null user clears all three fields rather than leaving values from an earlier user on
        // screen.
        if (userInfo != null) {
            mViewHolder.usernameTextView.setText(userInfo.getDisplayName());
            mViewHolder.phoneTextView.setText(userInfo.getPhone());
            mViewHolder.wechatTextView.setText(userInfo.getWechat());
        } else {
            mViewHolder.usernameTextView.setText(null);
            mViewHolder.phoneTextView.setText(null);
            mViewHolder.wechatTextView.setText(null);
        }
    }

    @Override
    public void onRequestedRemote(RemoteDataModel dataModel) {
        // Only failures are handled here; a successful request leaves the calling view as it is.
        // An empty server message falls back to a generic failure string before the screen is
        // closed.
        if (!dataModel.isSuccessful()) {
            String errorMsg = dataModel.getMessage();
            if (Check.isEmpty(errorMsg)) {
                errorMsg = getString(R.string.remote_tips_call_remote_request_failure);
            }
            getUiHelper().showToastError(errorMsg);
            RemoteCallEvent.finish().post();
        }
    }

    @Override
    public void onCanceledTask(RemoteDataModel dataModel) {
        // An empty message falls back to the standard "canceled" text.
        String tips = dataModel.getMessage();
        if (TextUtils.isEmpty(tips)) {
            tips = getResources().getString(R.string.remote_tips_call_remote_canceled);
        }
        getUiHelper().showToast(tips);
        // Experts end the whole remote activity; other client types only close this call screen.
        if (ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Expert) {
            RemoteActivityFinishEvent.getInstance().post();
        } else {
            RemoteCallEvent.finish().post();
        }
    }

    @Override
    public void onAcceptedRemote(RemoteDataModel dataModel) {
        getUiHelper().showProgress();
        // Assembly is the fallback when reading the preference throws, which keeps the OBD route
        // available.
        ClientFunctionMode functionMode = ClientFunctionMode.Assembly;
        try {
            functionMode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The OBD info page is chosen only when EcuUtil matches the ECU model and the function
        // mode is Assembly. Any other case goes to the detection menu route, and both routes
        // deliver their result to the callback below.
        boolean isObd = EcuUtil.is27145or15031(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuModel());
        boolean hasObdModuleFunction = functionMode == ClientFunctionMode.Assembly;
        (isObd && hasObdModuleFunction? RouterControllerBridge.router().forward("detection$obd_info") : RouterControllerBridge.getInstance().forward_detection_menu())
                .execute((ExecuteConsumer<RouterDataModel>) routerDataModel -> {
                    // Progress is dismissed first so it ends on both the success and the failure
                    // path.
                    getUiHelper().dismissProgress();
                    // The success flag and message are read before clearResult is called on the
                    // model; the router name is read afterwards, when navigating.
                    boolean isSuccessful = routerDataModel.isSuccessful();
                    String message = routerDataModel.getMessage();

                    routerDataModel.clearResult();

                    // Both branches close this screen. Success first starts navigation to the
                    // route the router returned; failure only shows the router's message.
                    if (isSuccessful) {
                        RouterWrapper.newBuilder(DefaultRemoteCallFragment.this)
                                .setRouterName(routerDataModel.getRouterName())
                                .build()
                                .start();
                        RemoteCallEvent.finish().post();
                    } else {
                        getUiHelper().showToast(message);
                        RemoteCallEvent.finish().post();
                    }
                });
    }

    @Override
    public void onAcceptedInvite(RemoteDataModel dataModel) {
        // Unlike onAcceptedRemote, this applies the same OBD rule but navigates at once to a fixed
        // route name, with no progress dialog and no router result to wait on. Any other case
        // falls back to the remote default page.
        getUiHelper().showToast(R.string.remote_tips_call_invite_accepted);

        ClientFunctionMode functionMode = ClientFunctionMode.Assembly;
        try {
            functionMode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isObd = EcuUtil.is27145or15031(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuModel());
        boolean hasObdModuleFunction = functionMode == ClientFunctionMode.Assembly;
        String routerName = isObd && hasObdModuleFunction? "detection$obd_info" : RouterControllerBridge.RouterNameHelper.get_remote_default_page();
        RouterWrapper.newBuilder(this)
                .setRouterName(routerName)
                .build()
                .start();

        RemoteCallEvent.finish().post();
    }

    @Override
    public void onRefusedInvite(RemoteDataModel dataModel) {
        getUiHelper().showToast(R.string.remote_tips_call_invite_refused);
        RemoteCallEvent.finish().post();
    }

    @Override
    public void onFinishedTask(RemoteDataModel dataModel) {
        // Works like onCanceledTask but always uses the fixed "finished" text.
        getUiHelper().showToast(R.string.remote_tips_call_remote_finished);
        if (ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Expert) {
            RemoteActivityFinishEvent.getInstance().post();
        } else {
            RemoteCallEvent.finish().post();
        }
    }

    @Override
    public void onShowDeviceInfo(DeviceInfoEntity deviceInfoEntity) {
    }

    /**
     * The technician starts the call: the hang-up button is wired first, then the request is sent
     * straight away.
     */
    protected void onDisplayTechnicianCalling() {
        mViewHolder.displayTechnicianCalling()
                   .hangupRemoteButton
                   .setOnClickListener((view) -> getPresenter().cancelTask());
        getPresenter().requestRemote();
    }

    protected void onDisplayTechnicianHandler() {
        mViewHolder.displayTechnicianHandling()
                   .cancelTaskButton
                   .setOnClickListener((view) -> getPresenter().cancelTask());
    }

    protected void onDisplayExpertCalling() {
        // Accept and refuse stop the ringing; transfer does not call stopSound. The sound starts
        // only while RemoteAgency still flags a call.
        DefaultRemoteCallViewHolder.DefaultExpertRemoteCallingViewHolder holder = mViewHolder.displayExpertCalling();
        holder.acceptRemoteButton.setOnClickListener((view) -> {
            getPresenter().acceptRemote();

            getPresenter().stopSound();
        });

        holder.transferRemoteButton.setOnClickListener((view) -> getPresenter().transferRemote());

        holder.refuseRemoteButton.setOnClickListener((view) -> {
            getPresenter().refuseRemote();

            getPresenter().stopSound();
        });

        if (RemoteAgency.getInstance().isRemoteCall()) {
            getPresenter().playSound();
        }
    }

    /**
     * Reuses the calling layout, but only accept and refuse are wired here, to the
     * transfer-specific presenter actions.
     */
    protected void onDisplayExpertTransfer() {
        DefaultRemoteCallViewHolder.DefaultExpertRemoteCallingViewHolder holder = mViewHolder.displayExpertCalling();
        holder.acceptRemoteButton.setOnClickListener((view) -> {
            getPresenter().acceptTransfer();

            getPresenter().stopSound();
        });

        holder.refuseRemoteButton.setOnClickListener((view) -> {
            getPresenter().refuseTransfer();

            getPresenter().stopSound();
        });
        if (RemoteAgency.getInstance().isRemoteCall()) {
            getPresenter().playSound();
        }
    }

    /**
     * Same layout and sound rules as the transfer view, wired to the invite accept and refuse
     * actions.
     */
    protected void onDisplayExpertInvite() {
        DefaultRemoteCallViewHolder.DefaultExpertRemoteCallingViewHolder holder = mViewHolder.displayExpertCalling();
        holder.acceptRemoteButton.setOnClickListener((view) -> {
            getPresenter().acceptInvite();

            getPresenter().stopSound();
        });

        holder.refuseRemoteButton.setOnClickListener((view) -> {
            getPresenter().refuseInvite();

            getPresenter().stopSound();
        });
        if (RemoteAgency.getInstance().isRemoteCall()) {
            getPresenter().playSound();
        }
    }

    protected void onDisplayExpertHandling() {
        // Shown once a call is in progress: finish, transfer and cancel go to the presenter, and
        // no sound is played.
        DefaultRemoteCallViewHolder.DefaultExpertRemoteHandlingViewHolder holder = mViewHolder.displayExpertHandling();

        holder.finishTaskButton.setOnClickListener((view) -> getPresenter().finishTask());

        holder.transferTaskButton.setOnClickListener((view) -> getPresenter().transferRemote());

        holder.cancelTaskButton.setOnClickListener((view) -> getPresenter().cancelTask());
    }

    protected void onDisplayExpertMeeting() {
        mViewHolder.displayExpertMeeting()
                   .exitMeetingButton
                   .setOnClickListener((view) -> getPresenter().exitMeeting());
    }

    /**
     * Reuses the calling layout, with accept and refuse bound to the replace-host presenter
     * actions.
     */
    protected void onDisplayExpertReplaceHost() {
        DefaultRemoteCallViewHolder.DefaultExpertRemoteCallingViewHolder holder = mViewHolder.displayExpertCalling();
        holder.acceptRemoteButton.setOnClickListener((view) -> {
            getPresenter().acceptReplaceHost();

            getPresenter().stopSound();
        });

        holder.refuseRemoteButton.setOnClickListener((view) -> {
            getPresenter().refuseReplaceHost();

            getPresenter().stopSound();
        });

        if (RemoteAgency.getInstance().isRemoteCall()) {
            getPresenter().playSound();
        }
    }

}
