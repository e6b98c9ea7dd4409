/*
 * Hosts the parameter curve-chart test screen and wires remote messages according to the display
 * role. One DefaultParameterCurveChartTestFragment is created lazily and reused. For a remote
 * technician, a forward message closes the screen and a start message becomes a local start event.
 * For a remote expert, a detection-diagnosis forward is executed, and its result opens the named
 * route. In an expert meeting, a start message sets the parameter test controller's recording flag
 * and opens the monitor route. Each listener is added to both the remote mode bridge and the
 * matching controller handler.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.ParameterTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

@RouterName("detection$diagnosis$parameter_test")
@RequiresViewPnl("detection$diagnosis$parameter_test")
@UmengPageTrace
public class DefaultParameterTestActivity extends AbstractCurveChartTestActivity {

    /**
     * Created on the first onProvideFragment call; later calls return the same instance.
     */
    protected DefaultParameterCurveChartTestFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultParameterCurveChartTestFragment();
        }
        return fragment;
    }

    @Override
    public void onDisplayTechnicianRemote(){
        OnRouterForwardListener listener = new OnRouterForwardListener(){
            @Override
            public void onForward(RouterDataModel model) {
                // The forwarded model is ignored, so any forward, whatever its target, ends this
                // activity.
                DefaultParameterTestActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
        OnCurveChartTestStartListener testListener = new OnCurveChartTestStartListener(){
            @Override
            protected void onStartTest() {
                // The start message is not acted on here; it is re-posted as a local start event
                // for whatever is subscribed to it.
                CurveChartTestEvent.start().post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(testListener);
        ParameterTestControllerHandler.registerStartListener(testListener);
    }

    @Override
    public void onDisplayExpertRemote(){
        // The observable emits the router model once the forward call answers; no onComplete or
        // onError is called in this code.
        registerFinishObserverChain(Observable.create(emitter -> {
            RouterControllerBridge.getInstance().forward_detection_diagnosis()
                    .execute((ExecuteConsumer<RouterDataModel>) model -> {
                        // A failed response still goes on to navigation: the error message is
                        // shown as a toast, and then the route named in the same model is started
                        // anyway.
                        if (!model.isSuccessful()) {
                            getUiHelper().showToastError(model.getMessage());
                        }
                        RouterWrapper.newBuilder(DefaultParameterTestActivity.this)
                                .setRouterName(model.getRouterName())
                                .build()
                                .start();
                        // The model is emitted only after navigation has been started.
                        emitter.onNext(model);
                    });
        }));
    }

    @Override
    public void onDisplayExpertMeeting() {
        //专家远程处理请求
        OnRouterForwardListener forwardListener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel data) {
                //控制器通知跳转，界面关闭
                DefaultParameterTestActivity.this.finish();
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(forwardListener);
        RouterControllerHandler.registerForwardListener(forwardListener);

        //设置网络请求监听
        OnCurveChartTestStartListener testListener = new OnCurveChartTestStartListener() {
            @Override
            protected void onStartTest() {
                // The cast and the $model() call assume a controller is registered under this
                // name; a null lookup throws NullPointerException here.
                RmiParameterTestController controller = (RmiParameterTestController) ControllerSupportWrapper.getController("parameterTestController");
                // The recording flag is set before the monitor screen opens;
                // DefaultParameterTestMonitorActivity clears it in its expert-meeting stop
                // listener.
                controller.$model().setRecording(true);
                // This route name matches the RouterName of DefaultParameterTestMonitorActivity.
                RouterWrapper.startActivity(DefaultParameterTestActivity.this.getContext(), "detection$diagnosis$parameter_test_monitor");
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(testListener);
        ParameterTestControllerHandler.registerStartListener(testListener);
    }
}
