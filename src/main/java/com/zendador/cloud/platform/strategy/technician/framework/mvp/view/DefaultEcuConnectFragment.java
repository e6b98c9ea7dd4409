/*
 * Abstract base for the ECU connect screens. It sets a centered title, binds the base holder,
 * forwards the CAN resistance switches to the presenter, and sends the diagnosis and rewrite
 * buttons to onConnectEcu with the matching DetectionType. onConnectEcu shows progress and asks
 * the presenter to connect, and subclasses override it to validate input first. onDisplay asks the
 * presenter for its configuration, and forwardDiagnose and forwardRewrite are the callbacks that
 * open the next screen.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.view.Gravity;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultEcuConnectViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultEcuConnectPresenterImpl;

public abstract class DefaultEcuConnectFragment<P extends DefaultEcuConnectPresenterImpl> extends DefaultTitleBarFragment<P, CarBoxDataModel> implements IDefaultEcuConnectFunction.View {

    protected DefaultEcuConnectViewHolder defaultViewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setTitle(R.string.detection_connect_label_title);
        titleBar.setTitleGravity(Gravity.CENTER);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultEcuConnectViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View inflatedView) {
        // defaultViewHolder is assigned here, so a subclass override must call super before it
        // uses the holder.
        defaultViewHolder = ViewHolderProviders.of(inflatedView)
                .get(DefaultEcuConnectViewHolder.class);

        // Each switch passes its new checked state straight to the presenter on every change.
        defaultViewHolder.can1ResistanceSwitchButton.setOnCheckedChangeListener((buttonView, checked) -> {
            getPresenter().enableCanResistance1(checked);
        });

        defaultViewHolder.can2ResistanceSwitchButton.setOnCheckedChangeListener((buttonView, checked) -> {
            getPresenter().enableCanResistance2(checked);
        });

        defaultViewHolder.diagnosisButton.setVisibility(View.VISIBLE);
        defaultViewHolder.diagnosisButton.setOnClickListener((v) -> {
            onConnectEcu(DetectionType.Diagnosis);
        });

        defaultViewHolder.rewriteButton.setVisibility(View.VISIBLE);
        defaultViewHolder.rewriteButton.setOnClickListener((v) -> {
            onConnectEcu(DetectionType.Rewrite);
        });
    }

    /**
     * Shows progress before the request so the user sees activity while the presenter connects.
     */
    protected void onConnectEcu(DetectionType type) {
        getUiHelper().showProgress();

        getPresenter().connectEcu(type);
    }

    @Override
    protected void onDisplay() {
        getPresenter().config();
    }

    @Override
    public void forwardDiagnose() {

        // Diagnosis and rewrite both open this same route. The chosen DetectionType is not passed
        // along here.
        RouterWrapper.startActivity(getContext(), "detection$diagnosis$assembly");
    }

    @Override
    public void forwardRewrite() {

        RouterWrapper.startActivity(getContext(), "detection$diagnosis$assembly");
    }
}
