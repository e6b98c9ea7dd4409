/*
 * A lazy-loading fragment base that pairs a fragment-scoped DefaultViewModel with a
 * RemoteModeBridge. Both are created in onCreate, and this fragment observes the view model
 * through DefaultViewDataObserver. The bridge is notified only when the lazy display happens, and
 * remote listeners are unregistered in onDestroy. Errors are folded into the current data model as
 * alert messages and republished through the view model, or shown as a tip when there is no data
 * yet.
 */
package com.zendador.cloud.platform.strategy.core.ui.base.remote;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteModeBridge;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultViewModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultViewDataObserver;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;

public abstract class BaseRemoteLazyFragment<P extends DefaultPresenter,DM extends DataModel>
    extends LazyFragment<P>
    implements RemoteModeBridge.IRemoteModeHolder,
                IDefaultView<DM> {

    /**
     * This field stays null until onCreate runs.
     */
    protected DefaultViewModel<DM> viewModel;

    private RemoteModeBridge mRemoteModeBridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = initViewModel();
        // The bridge exists only after onCreate, and the listener and getRemoteModeBridge calls
        // depend on it.
        this.mRemoteModeBridge = new RemoteModeBridge(this);
    }

    @Override
    public void onDestroy() {
        unregisterRemoteMessageListeners();
        super.onDestroy();
    }

    @Override
    protected void onDisplayLazy() {
        mRemoteModeBridge.onDisplay();
    }

    @Override
    public void onChangedDataModel(DM data) {

    }

    protected DefaultViewModel<DM> initViewModel(){
        // The view model is scoped to this fragment. Its observer calls back into this view
        // whenever update publishes a new model.
        DefaultViewModel<DM> viewModel = ViewModelProviders.of(this).get(DefaultViewModel.class);
        viewModel.observe(this, DefaultViewDataObserver.create(this));
        return viewModel;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();

        // If a model exists, it is marked as failed with the throwable's message as an Alert and
        // then pushed back through update so observers render the error. If no model exists, the
        // progress indicator is dismissed and the message is shown as a tip.
        DataModel result = viewModel.getData().getValue();
        if ( result != null ) {
            result.setSuccessful(false);
            result.setMessage(e.getMessage());
            result.setMessageType(DataModel.MessageType.Alert);

            onUpdateDataModel((DM)result);

        } else {
            getUiHelper().dismissProgress();
            getUiHelper().showTips(e.getMessage());
        }
    }

    @Override
    public void onUpdateDataModel(DM result) {
        // Publishes the model to the view model, whose observer was registered in initViewModel.
        viewModel.update(result);
    }

    protected RemoteModeBridge getRemoteModeBridge(){
        return mRemoteModeBridge;
    }

    @Override
    public void addRemoteMessageListener(OnMessageListener l) {
        mRemoteModeBridge.addRemoteMessageListener(l);
    }

    @Override
    public void unregisterRemoteMessageListeners() {
        mRemoteModeBridge.unregisterRemoteMessageListeners();
    }


    @Override
    public void onDisplayExpertMeeting() {

    }

    @Override
    public void onRemoteNotifyForwarded() {

    }

}
