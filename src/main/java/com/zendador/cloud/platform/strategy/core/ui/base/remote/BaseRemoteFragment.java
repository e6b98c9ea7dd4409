package com.zendador.cloud.platform.strategy.core.ui.base.remote;

import android.os.Bundle;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteModeBridge;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;

/**
 * Title bar fragment of the default framework (view model, injected controllers, network latency
 * icon) that also owns a RemoteModeBridge: remote message listeners registered by the page are
 * dropped when it is destroyed.
 */
public abstract class BaseRemoteFragment<P extends DefaultPresenter, DM extends DataModel>
        extends DefaultTitleBarFragment<P, DM>
        implements RemoteModeBridge.IRemoteModeHolder {

    private RemoteModeBridge mRemoteModeBridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
