package com.zendador.cloud.platform.strategy.core.ui.base.remote;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteModeBridge;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultViewModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultViewDataObserver;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;

/**
 * Title bar fragment base that owns a DefaultViewModel and a RemoteModeBridge: data models reach
 * the view through the view model, errors are written into the current model, and remote
 * message listeners registered by the page are dropped when it is destroyed.
 */
public abstract class BaseRemoteFragment<P extends DefaultPresenter, DM extends DataModel>
        extends BaseTitleBarFragment<P>
        implements RemoteModeBridge.IRemoteModeHolder, IDefaultView<DM> {

    protected DefaultViewModel<DM> viewModel;

    private RemoteModeBridge mRemoteModeBridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = initViewModel();
        this.mRemoteModeBridge = new RemoteModeBridge(this);
    }

    /**
     * After the page is shown, a remote session is told about it (see RemoteModeBridge).
     */
    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        mRemoteModeBridge.onDisplay();
    }

    @Override
    public void onDestroy() {
        unregisterRemoteMessageListeners();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected DefaultViewModel<DM> initViewModel() {
        DefaultViewModel<DM> viewModel = ViewModelProviders.of(this).get(DefaultViewModel.class);
        viewModel.observe(this, DefaultViewDataObserver.create(this));
        return viewModel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onError(Throwable e) {
        e.printStackTrace();
        DataModel result = viewModel.getData().getValue();
        if (result != null) {
            result.setSuccessful(false);
            result.setMessage(e.getMessage());
            result.setMessageType(DataModel.MessageType.Alert);
            onUpdateDataModel((DM) result);
        } else {
            getUiHelper().dismissProgress();
            getUiHelper().showTips(e.getMessage());
        }
    }

    @Override
    public void onUpdateDataModel(DM result) {
        viewModel.update(result);
    }

    @Override
    public void onChangedDataModel(DM data) {
    }

    protected RemoteModeBridge getRemoteModeBridge() {
        return mRemoteModeBridge;
    }

    @Override
    public void addRemoteMessageListener(OnMessageListener l) {
        mRemoteModeBridge.addRemoteMessageListener(l);
    }

    @Override
    public void unregisterRemoteMessageListeners() {
        if (mRemoteModeBridge != null) {
            mRemoteModeBridge.unregisterRemoteMessageListeners();
        }
    }

    @Override
    public void onDisplayTechnicianLocal() {
    }

    @Override
    public void onDisplayTechnicianRemote() {
    }

    @Override
    public void onDisplayExpertRemote() {
    }

    @Override
    public void onDisplayExpertPlayback() {
    }

    @Override
    public void onDisplayExpertMeeting() {
    }

    @Override
    public void onRemoteNotifyForwarded() {
    }
}
