/*
 * Hosts the history data screen with one lazily built SihHistoryDataFragment and wires
 * remote-session callbacks so the page leaves. In technician remote mode, a forward listener
 * finishes this activity on any forward message; it is registered on both the remote-mode bridge
 * and RouterControllerHandler. In expert remote mode, an observable is added to the finish
 * observer chain. That observable asks the router bridge for the diagnosis forward target, opens
 * that route and emits the message.
 */
package com.privobex.core.app.ui.activities.history;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportFeedback;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.privobex.core.app.framework.mvp.view.SihHistoryDataFragment;

import io.reactivex.Observable;

@RouterName({"detection$diagnosis$history_data", "SihHistoryPnl"})
@RequiresViewPnl("detection$diagnosis$history_data")
@SupportFeedback
@UmengPageTrace
public class SihHistoryDataActivity extends BaseDetectionActivity {

    // Cached so the activity hands back the same fragment on each call.
    private SihHistoryDataFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new SihHistoryDataFragment();
        }
        return fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        super.onDisplayTechnicianRemote();
        // One listener instance is shared by both registrations, so a forward from either source
        // finishes the page.
        final OnRouterForwardListener observer = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel message) {
                finish();
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(observer);
        RouterControllerHandler.registerForwardListener(observer);
    }

    @Override
    public void onDisplayExpertRemote() {
        super.onDisplayExpertRemote();
        // The emitter only gets the message once the execute callback runs; what the chain then
        // does with it is decided by the base class.
        registerFinishObserverChain(Observable.create(emitter -> {
            RouterControllerBridge.getInstance()
                    .forward_detection_diagnosis()
                    .execute((ExecuteConsumer<RouterDataModel>) message -> {
                        // A failed result only produces an error toast and does not stop what
                        // follows: the route named in the message is still started and the message
                        // is still emitted.
                        if (!message.isSuccessful()) {
                            getUiHelper().showToastError(message.getMessage());
                        }
                        final RouterWrapper wrapper = RouterWrapper.newBuilder(this)
                                .setRouterName(message.getRouterName())
                                .build();
                        wrapper.start();
                        emitter.onNext(message);
                    });
        }));
    }
}
