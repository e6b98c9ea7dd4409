package com.zendador.cloud.platform.strategy.core.ui.base;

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
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment;

/**
 * Base of the pages embedded in another page (no title bar of their own): a presenter, a
 * DefaultViewModel for the data models, and a RemoteModeBridge for the remote message listeners
 * the page registers, which are dropped when it is destroyed.
 */
public abstract class AbsBaseFragment<P extends DefaultPresenter, DM extends DataModel>
        extends BaseFragment<P>
        implements RemoteModeBridge.IRemoteModeHolder, IDefaultView<DM> {

    protected DefaultViewModel<DM> viewModel;

    private RemoteModeBridge mRemoteModeBridge;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(DefaultViewModel.class);
        viewModel.observe(this, DefaultViewDataObserver.create(this));
        mRemoteModeBridge = new RemoteModeBridge(this);
    }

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
