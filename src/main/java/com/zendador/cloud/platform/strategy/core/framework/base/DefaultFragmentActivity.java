/*
 * Activity base that wires a DefaultViewModel to a DefaultViewDataObserver. Models pushed through
 * onUpdateDataModel reach the observer, which dismisses progress, shows any message and then calls
 * onChangedDataModel, which is left empty for subclasses to override. Errors become a failed alert
 * on the current model, or plain tips when no model exists yet.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultViewModel;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragmentActivity;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.Knife;

@RequiresPresenter(DefaultPresenter.Default.class)
public abstract class DefaultFragmentActivity<P extends DefaultPresenter, DM extends DataModel>
        extends BaseFragmentActivity<P> implements IDefaultView<DM> {

    protected DefaultViewModel<DM> viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected members are set before the base
        // activity's own creation logic runs.
        Knife.inject(this);
        super.onCreate(savedInstanceState);
        // The view model is only set after super.onCreate returns; onError and onUpdateDataModel
        // need it and must not run earlier.
        this.viewModel = initViewModel();
    }

    protected DefaultViewModel<DM> initViewModel() {
        // ViewModelProviders keeps one DefaultViewModel per activity scope, so the observer is
        // attached to the instance that survives configuration changes.
        DefaultViewModel viewModel = ViewModelProviders.of(this).get(DefaultViewModel.class);
        viewModel.observe(this, DefaultViewDataObserver.create(this));
        return viewModel;
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        DM dataModel = viewModel.getData().getValue();
        if(dataModel != null) {
            dataModel.setSuccessful(Boolean.FALSE);
            dataModel.setMessage(throwable.getMessage());
            dataModel.setMessageType(DataModel.MessageType.Alert);
            // Re-posting the mutated model lets the observer show the error as an alert with the
            // failure flag set.
            onUpdateDataModel(dataModel);
        } else {
            // Without a model the observer cannot run, so progress is dismissed and the message is
            // shown here directly.
            getUiHelper().dismissProgress();
            getUiHelper().showTips(throwable.getMessage());
        }
    }

    @Override
    public void onUpdateDataModel(DM dataModel) {
        viewModel.update(dataModel);
    }

    @Override
    public void onChangedDataModel(DM dataModel) {

    }
}
