/*
 * Base screen for the vehicle detection menu that releases the ECU connection in each remote
 * display mode and when the screen is left. Technician-remote and expert-meeting modes each build
 * one disconnect listener and register it with both the remote-mode bridge and the car box
 * handler. Technician remote answers a disconnect by clearing the disconnect result behind a
 * progress indicator, while expert meeting resets the car box link fields. Expert remote puts an
 * ECU disconnect followed by a forward to the detection menu into the finish observer chain.
 * Subclasses supply the route that is followed when a remote forward notification arrives.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxDisconnectEcuListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleDetectionPageMenuFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultSimpleDetectionPageMenuActivity;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

public abstract class AbstractVehicleDetectionPageMenuActivity extends DefaultSimpleDetectionPageMenuActivity {

    /**
     * Injected under the name detectionMenuController, and every disconnect in this class goes
     * through it, so it must be set before any display callback or onFinish runs.
     */
    @ControllerInject(name = "detectionMenuController")
    protected RmiDetectionMenuController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment onProvideFragment() {
        return new DefaultVehicleDetectionPageMenuFragment();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // The same listener object goes to both registries, so a disconnect reported by either the
        // remote bridge or the car box handler runs this code.
        OnCarBoxDisconnectEcuListener listener = new OnCarBoxDisconnectEcuListener() {
            @Override
            public void onDisconnectEcu() {
                // CarBox断开
                getUiHelper().showProgress();
                // The progress indicator is dismissed only inside the callback, and clearResult
                // drops the disconnect result so a later call starts from an empty model.
                controller.disconnectEcu().execute(model -> {
                    model.clearResult();
                    getUiHelper().dismissProgress();
                });
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        CarBoxControllerHandler.registerDisconnectEcuListener(listener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // The emitter fires only after both the disconnect and the menu forward have called back;
        // a failed forward shows its message but still emits, so the finish chain goes on either
        // way.
        registerFinishObserverChain(Observable.create(emitter -> {
            controller.disconnectEcu().execute(detection -> {
                detection.clearResult();
                RouterControllerBridge.getInstance().forward_detection_menu().execute(model -> {
                    if (model.isSuccessful() == false) {
                        String message = model.getMessage();
                        getUiHelper().showToastError(message);
                    }
                    model.clearResult();
                    emitter.onNext(model);
                });
            });
        }));
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnCarBoxDisconnectEcuListener listener = new OnCarBoxDisconnectEcuListener() {
            @Override
            public void onDisconnectEcu() {
                // 恢复默认链接
                CarBoxDataModel carBoxDataModel = ((RmiCarBoxController) ControllerSupportWrapper
                        .getController("carBoxController"))
                        .$model();
                // Nulling the ECU, vehicle, assembly, config and protocol and switching off both
                // CAN resistance flags puts the car box model back to its default link state.
                carBoxDataModel.setEcuInfo(null);
                carBoxDataModel.setVehicleInfo(null);
                carBoxDataModel.setAssembly(null);
                carBoxDataModel.setConfig(null);
                carBoxDataModel.setProtocol(null);
                carBoxDataModel.setEnableCanResistance1(false);
                carBoxDataModel.setEnableCanResistance2(false);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        CarBoxControllerHandler.registerDisconnectEcuListener(listener);
    }

    @Override
    protected void onFinish() {
        // In expert remote the disconnect runs through the chain set up in onDisplayExpertRemote,
        // so this path finishes without a second local disconnect.
        if (getRemoteModeBridge().isExpertRemote()) {
            super.onFinish();
            return;
        }

        // Elsewhere the screen stays open until the ECU disconnect calls back, and only then does
        // super.onFinish run.
        getUiHelper().showProgress();
        controller.disconnectEcu().execute(model -> {
            model.clearResult();
            getUiHelper().dismissProgress();
            super.onFinish();
        });
    }

    @Override
    public void onRemoteNotifyForwarded() {
        // Only a technician in remote mode follows the forward, going to the route this subclass
        // names, and the result is cleared at once.
        if (getRemoteModeBridge().isTechnicianRemote()) {
            RouterControllerBridge.router()
                    .forward(getRouterName())
                    .execute(DataModel::clearResult);
        }
    }

    @Override
    protected void onRemoteBackMenu() {
        super.finish();
    }

    /**
     * Route name that a technician-remote device opens when onRemoteNotifyForwarded is called.
     */
    protected abstract String getRouterName();
}
