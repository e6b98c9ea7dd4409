/*
 * Base view for a screen with two CAN resistance switches. When the user toggles a switch, the
 * change goes to the presenter. The presenter sets the switch states back through
 * onShowCanResistance1 and onShowCanResistance2. onConnected dismisses progress and leaves the
 * screen. The four display-mode callbacks do nothing here. Subclasses pick the presenter type.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultEcuSwitchViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEcuSwitchPresenterImpl;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;

public abstract class DefaultEcuSwitchFragment<P extends DefaultEcuSwitchPresenterImpl>
        extends BaseRemoteFragment<P, CarBoxDataModel>
        implements IDefaultEcuSwitchFunction.View {

    /**
     * Set in onContentLayoutCreated and null before that. onShowCanResistance1 and
     * onShowCanResistance2 therefore need the layout to exist.
     */
    protected DefaultEcuSwitchViewHolder mViewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultEcuSwitchViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View convertView) {
        mViewHolder = ViewHolderProviders.of(convertView).get(DefaultEcuSwitchViewHolder.class);
        // Each switch forwards its new checked state to the presenter method for its own CAN
        // channel.
        mViewHolder.can1ResistanceSwitchButton.setOnCheckedChangeListener((switchButton, checked) -> getPresenter().enableCanResistance1(checked));
        mViewHolder.can2ResistanceSwitchButton.setOnCheckedChangeListener((switchButton, checked) -> getPresenter().enableCanResistance2(checked));
    }

    /**
     * The expert and technician display modes add nothing to this screen.
     */
    @Override public void onDisplayExpertPlayback() {}
    @Override public void onDisplayExpertRemote() {}
    @Override public void onDisplayTechnicianLocal() {}
    @Override public void onDisplayTechnicianRemote() {}

    @Override
    public void onConnected(CarBoxDataModel model) {
        // Progress is dismissed before navigating back, so no indicator is left showing after the
        // screen closes.
        getUiHelper().dismissProgress();

        onBackPressed();
    }

    @Override
    public void onShowCanResistance1(boolean enable) {
        // Only the switch state is updated here; the value comes from the presenter.
        mViewHolder.can1ResistanceSwitchButton.setChecked(enable);
    }

    @Override
    public void onShowCanResistance2(boolean enable) {
        mViewHolder.can2ResistanceSwitchButton.setChecked(enable);
    }
}
