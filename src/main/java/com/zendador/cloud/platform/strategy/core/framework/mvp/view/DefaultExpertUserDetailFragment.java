/*
 * Shows one remote user's details, identified by a router-injected client id and loaded through
 * the presenter on display and on pull-to-refresh. `onShowUser` binds the user and turns on
 * actions according to the client type, remote mode and the user's online, idle and participant
 * state. Transfer and replace-host wait for an assistant status message: `setUpdateStatusListener`
 * starts a three-minute timeout and installs a per-flow handler. One forwarding listener,
 * registered once, stops the timer, dismisses progress and hands each message to the most recently
 * set handler. Whichever comes first, the status message or the timeout, clears the progress.
 * `onDestroy` unregisters the listeners and disposes the timer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantUpdateStatusListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserDetailFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultExpertUserDetailViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultExpertUserDetailPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkLatencyManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkStrength;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.remote.IRemoteCallBehaviorHanlder;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseRefreshFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

@RequiresPresenter(DefaultExpertUserDetailPresenterImpl.class)
public class DefaultExpertUserDetailFragment
        extends BaseRefreshFragment<DefaultExpertUserDetailPresenterImpl,ExpertUserDataModel>
        implements IDefaultExpertUserDetailFunction.View
{

    /**
     * Filled by `Router.inject` in `onCreate` and passed unchanged to the presenter on every load.
     */
    @RouterParam("clientId") protected String mClientId;

    protected DefaultExpertUserDetailViewHolder mViewHolder;
    /**
     * The user last shown; `requestRemote` reads it for the analytics event, and `onShowUser`
     * reads it for the participant check.
     */
    protected ExpertUserEntity mExpertUserEntity;

    /**
     * The per-flow handler; each `setUpdateStatusListener` call replaces it.
     */
    private OnAssistantUpdateStatusListener mOnAssistantUpdateStatusListener;
    /**
     * The forwarding listener registered with `AssistantControllerHandler`; it delegates to
     * `mOnAssistantUpdateStatusListener`.
     */
    private OnAssistantUpdateStatusListener mUpdateStatusListener;
    /**
     * The pending timeout subscription; null when no timer is running.
     */
    private Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills `mClientId` from the activity's router parameters; `loadUser` reads it.
        Router.inject(gainActivity(),this);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.user_expert_label_user_detail);
    }

    @Override
    protected int getContentLayoutId() {
        return DefaultExpertUserDetailViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayout(View contentView) {
        mViewHolder = new DefaultExpertUserDetailViewHolder(contentView);
    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        getRefreshLayout().setEnableRefresh(true);
        // A pull reloads the same client; `onShowUser` ends the refresh animation.
        getRefreshLayout().setOnRefreshListener(refreshLayout -> loadUser());
    }

    @Override
    protected void onDisplay() {
        // The progress dialog is shown only on first display; a pull-to-refresh relies on the
        // refresh layout's own indicator.
        getUiHelper().showProgress();
        loadUser();
    }

    @Override
    public void onForwardCalling() {
        // Marks a remote call as active before opening the calling page, then leaves this screen.
        RemoteAgency.getInstance().setRemoteCall(true);
        RouterWrapper.startActivity(getContext(),"remote$calling");
        onBackPressed();
    }

    @Override
    public void onShowUser(ExpertUserDataModel loadUserDataModel) {
        getRefreshLayout().finishRefresh();

        boolean isSuccessful = loadUserDataModel.isSuccessful();

        // Messages from this load are shown as a toast.
        loadUserDataModel.setMessageType(DataModel.MessageType.Toast);
        onUpdateDataModel(loadUserDataModel);

        mExpertUserEntity = loadUserDataModel.getSelectedItem();
        mViewHolder.bind(mExpertUserEntity);

        // Actions are wired only for a successful load of an online user. A technician client gets
        // a request action if the user is idle. An expert client in remote mode gets replace-host
        // for a participant, or transfer and invite for an idle non-participant.
        if(isSuccessful && loadUserDataModel.getSelectedItem().isOnline()){
            ClientType clientType = ClientSettingsAgency.INSTANCE.get_client_type();
            if(clientType == ClientType.Technician){
                // 当前客户端身份为技师
                if(loadUserDataModel.getSelectedItem().isIdle()) // 在线空闲
                    mViewHolder.setRequestAction(view->requestRemote());
            }else if(clientType == ClientType.Expert && RemoteAgency.getInstance().isRemoteMode()){
                // 当前客户端身份为专家
                if(mExpertUserEntity.isParticipant()){ // 参与者
                    mViewHolder.setReplaceHostAction(view->replaceHost());
                }else {
                    if(loadUserDataModel.getSelectedItem().isIdle()){ // 在线空闲
                        mViewHolder.setTransferAction(view->transferRemote());
                        mViewHolder.setInviteAction(view->inviteRemote());
                    }
                }
            }
        }
    }

    @Override
    public void onTransferredRemote() {
        // The invite flag is set while waiting; a refusal or the timeout clears it.
        RemoteAgency.getInstance().setRemoteInvite(true);
        getUiHelper().showProgress(R.string.conversation_remote_tips_transfer_in_progress);

        setUpdateStatusListener(new OnAssistantUpdateStatusListener() {
            @Override
            public void onUpdateStatus(UpdateStatusMsg msg) {
                // Codes other than agree or refuse do nothing here, though the forwarder has
                // already stopped the timer and dismissed the progress.
                ConversationCode code = ConversationCode.parseCode(msg.getStatus());
                switch (code){
                    case TASK_STATUS_AGREE_TRANSFER:
                        // On agreement, opens the status page with a title and the code's message,
                        // then leaves this screen.
                        RouterWrapper.newBuilder(gainActivity())
                                .setRouterName("remote$status")
                                .setParams(RouterWrapper.ParameterBuilder.create()
                                            .addParam("title",getResources().getString(R.string.conversation_remote_tips_title_remote_assistance))
                                            .addParam("message",getResources().getString(code.getMessageResId()))
                                        .build())
                                .build()
                                .start();
                        onBackPressed();
                        break;
                    case TASK_STATUS_REFUSE_TRANSFER:
                        RemoteAgency.getInstance().setRemoteInvite(false);
                        getUiHelper().showTips(code.getMessageResId());
                        break;
                }
            }
        });
    }

    @Override
    public void onInvitedRemote(ExpertUserDataModel inviteUserDataModel) {
        boolean isSuccessful = inviteUserDataModel.isSuccessful();
        onUpdateDataModel(inviteUserDataModel);

        // The screen closes only on success; a failure is just reported through
        // `onUpdateDataModel`.
        if(isSuccessful){
            onBackPressed();
        }
    }

    @Override
    public void onReplacedHost() {
        getUiHelper().showProgress(R.string.conversation_remote_tips_replace_host_in_progress);

        setUpdateStatusListener(new OnAssistantUpdateStatusListener() {
            @Override
            public void onUpdateStatus(UpdateStatusMsg msg) {
                ConversationCode code = ConversationCode.parseCode(msg.getStatus());
                // The page name is looked up on every status message but used only when the host
                // replacement is agreed.
                String remote_default_page = RouterControllerBridge.RouterNameHelper.get_remote_default_page();
                switch (code){
                    case TASK_STATUS_AGREE_REPLACE_HOST:
                        // Meeting mode is set before navigating to the remote page.
                        RemoteAgency.getInstance().setRemoteMeetingMode(true);
                        getUiHelper().showTips(code.getMessageResId());
                        RouterWrapper.newBuilder(gainActivity())
                                .setRouterName(remote_default_page)
                                .build()
                                .start();

                        onBackPressed();
                        break;
                    case TASK_STATUS_REFUSE_REPLACE_HOST:
                        getUiHelper().showTips(code.getMessageResId());
                        break;
                }
            }
        });
    }

    protected void loadUser(){
        getPresenter().loadUser(mClientId);
    }

    protected void requestRemote() {
        // The request is logged for analytics before the latency check. NONE shows a tip and sends
        // no request. STRONG shows a toast and requests at once. MEDIUM and WEAK show a confirm
        // dialog and request only on confirm; cancel does nothing.
        UmengBehaviorCollector.create(getContext())
                .setBehavior(IRemoteCallBehaviorHanlder.Request.create(mExpertUserEntity))
                .exec();

        // 网络检测
        NetworkStrength networkStrength = NetworkStrength.parseDelay(NetworkLatencyManager.getCurrentDelay());
        switch (networkStrength){
            case NONE: {
                getUiHelper().showTips(R.string.remote_tips_network_latency_exception, R.string.dialog_button_confirm);
                break;
            }
            case STRONG:{
                getUiHelper().showToastSuccess(R.string.remote_tips_network_latency_strong);
                getPresenter().requestRemote();
                break;
            }
            case MEDIUM:
                getUiHelper().showTips(R.string.remote_tips_network_latency_medium,
                        R.string.dialog_button_confirm,(dialog, button) -> getPresenter().requestRemote(),
                        R.string.dialog_button_cancel,null);
                break;
            case WEAK:
                getUiHelper().showTips(R.string.remote_tips_network_latency_medium,
                        R.string.dialog_button_confirm,(dialog, button) -> getPresenter().requestRemote(),
                        R.string.dialog_button_cancel,null);
                break;
        }
    }

    protected void transferRemote() {
        getPresenter().transferRemote();
    }

    protected void inviteRemote() {
        getPresenter().inviteRemote();
    }

    protected void replaceHost(){
        getPresenter().replaceHost();
    }

    protected void setUpdateStatusListener(OnAssistantUpdateStatusListener updateStatusListener){
        // The timer is restarted first, so each flow gets a fresh three-minute window.
        requestStatusTimer();

        mOnAssistantUpdateStatusListener = updateStatusListener;
        // The forwarder is created and registered once, until `onDestroy` clears it; later calls
        // only swap the per-flow handler.
        if(mUpdateStatusListener == null){
            mUpdateStatusListener = new OnAssistantUpdateStatusListener() {
                @Override
                public void onUpdateStatus(UpdateStatusMsg msg) {
                    // Messages arriving with no handler are ignored. The handler is not cleared
                    // after use, so later status messages reach the same handler again.
                    if(mOnAssistantUpdateStatusListener!= null){
                        disposedStatusTimer();
                        getUiHelper().dismissProgress();
                        mOnAssistantUpdateStatusListener.onUpdateStatus(msg);
                    }
                }
            };

            AssistantControllerHandler.registerUpdateStatusListener(mUpdateStatusListener);
        }
    }

    protected void requestStatusTimer(){
        // Any earlier timer is disposed, so at most one runs at a time.
        disposedStatusTimer();
        // 3 × 60 × 1000 = 180000 ms, three minutes. On expiry it clears the invite flag, dismisses
        // progress, posts a finish event and shows an error toast, observed on the main thread
        // because it touches the UI.
        disposable = ObservableHelper.timer(3 * 60 * 1000L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    RemoteAgency.getInstance().setRemoteInvite(false);
                    getUiHelper().dismissProgress();
                    RemoteCallEvent.finish().post();
                    getUiHelper().showToastError(R.string.conversation_remote_tips_remote_request_failed);
                });
    }

    protected void disposedStatusTimer(){
        // Can be called repeatedly; it always leaves `disposable` null.
        if(disposable != null){
            if(!disposable.isDisposed()){
                disposable.dispose();
            }

            disposable = null;
        }
    }

    @Override
    public void onDestroy() {
        // Both listeners are unregistered from `MessageHandler` and the timer is disposed before
        // the superclass teardown.
        if(mUpdateStatusListener != null){
            MessageHandler.unregisterListener(mUpdateStatusListener);
            mUpdateStatusListener = null;
        }

        if(mOnAssistantUpdateStatusListener != null){
            MessageHandler.unregisterListener(mOnAssistantUpdateStatusListener);
            mOnAssistantUpdateStatusListener = null;
        }

        disposedStatusTimer();
        super.onDestroy();
    }

}
