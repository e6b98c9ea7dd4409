package com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleDtcInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

/**
 * Fault codes of one ECU found by the one-key diagnosis.
 */
@RouterName("detection$one_key$dtc_info")
@RequiresViewPnl("detection$one_key$dtc_info")
@UmengPageTrace
public class DefaultVehicleDtcInfoActivity extends BaseDetectionActivity {

    protected DefaultVehicleDtcInfoFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultVehicleDtcInfoFragment();
        }
        return fragment;
    }

    //region [ Remote Mode Display ]

    @Override
    public void onDisplayTechnicianRemote() {
        // In a session, the expert moving to another page closes this one.
        OnRouterForwardListener forwardListener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
                finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(forwardListener);
        RouterControllerHandler.registerForwardListener(forwardListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // Leaving the page takes both sides back to the diagnosis menu.
        registerFinishObserverChain(Observable.create((ObservableOnSubscribe<RouterDataModel>) emitter -> RouterControllerBridge.getInstance()
                .forward_detection_diagnosis()
                .execute((ExecuteConsumer<RouterDataModel>) model -> {
                    if (!model.isSuccessful()) {
                        getUiHelper().showToastError(model.getMessage());
                    }
                    RouterWrapper.newBuilder(DefaultVehicleDtcInfoActivity.this)
                            .setRouterName(model.getRouterName())
                            .build().start();
                    emitter.onNext(model);
                })));
    }

    //endregion

}
