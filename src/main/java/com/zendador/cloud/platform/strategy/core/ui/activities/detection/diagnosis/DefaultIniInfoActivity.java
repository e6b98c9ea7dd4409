/*
 * Shows the ini info screen of detection diagnosis through DefaultIniInfoFragment. In the
 * technician remote role it closes itself when a router forward message arrives through either the
 * remote bridge or RouterControllerHandler. In the expert remote role it asks
 * RouterControllerBridge to forward to detection diagnosis, starts the screen named by the result
 * and emits that result into the chain handed to registerFinishObserverChain.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

@RouterName({
        "detection$diagnosis$ini_info"
})
@RequiresViewPnl("detection$diagnosis$ini_info")
@UmengPageTrace
public class DefaultIniInfoActivity extends BaseDetectionActivity {

    // Lazily built in onProvideFragment and reused on later calls.
    protected DefaultIniInfoFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultIniInfoFragment();
        }
        return fragment;
    }

    //region [ Remote Mode Display ]

    @Override
    public void onDisplayTechnicianRemote() {
        OnRouterForwardListener forwardListener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
                // Any forward message closes this screen; the contents of the router data model
                // are not read.
                finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(forwardListener);
        RouterControllerHandler.registerForwardListener(forwardListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // Observable.create defers the body until subscription, so the forward request is only
        // sent once the chain passed to registerFinishObserverChain is subscribed.
        registerFinishObserverChain(Observable.create((ObservableOnSubscribe<RouterDataModel>) emitter -> RouterControllerBridge.getInstance()
                .forward_detection_diagnosis()
                .execute((ExecuteConsumer<RouterDataModel>) model -> {
                    // A failed result only shows its message as an error toast; there is no
                    // return, so routing and emission below still run.
                    if (!model.isSuccessful()) {
                        getUiHelper().showToastError(model.getMessage());
                    }
                    // Starts whichever screen the result names, also when the result was not
                    // successful.
                    RouterWrapper.newBuilder(DefaultIniInfoActivity.this)
                            .setRouterName(model.getRouterName())
                            .build().start();
                    // The model is emitted only after the next screen has been started, so the
                    // finish chain runs after navigation is requested.
                    emitter.onNext(model);
                })));
    }

    //endregion
}
