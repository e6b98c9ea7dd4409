/*
 * Gives the Wi-Fi connection screen its data and actions by delegating to the injected Wi-Fi
 * controller, supplying the model's Context where the controller takes one. Status and scan
 * results come back through ExecuteConsumer callbacks, and a failed scan is turned into an empty
 * list here. Opening Wi-Fi, connecting to a network and the three hotspot operations hand their
 * listeners or consumers straight to the controller, which does the reporting.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.controller.RmiWifiConnectController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.WifiInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultWifiConnectFunctionFunction;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiConnectListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiStateListener;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class DefaultWifiConnectFunctionModelImpl
        extends DefaultModel<WifiInfoDataModel>
        implements IDefaultWifiConnectFunctionFunction.Model {

    /**
     * Injected by name as wifiConnectController; the constructor does not assign it, and each
     * method below dereferences it directly.
     */
    @ControllerInject(name = "wifiConnectController")
    private RmiWifiConnectController controller;

    public DefaultWifiConnectFunctionModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiWifiConnectController getController() {
        return this.controller;
    }

    @Override
    public void getStatus(ExecuteConsumer<WifiInfoDataModel> consumer) {
        // The consumer goes to execute unwrapped; unlike getWifiScanResult, this class adds no
        // error mapping for it.
        controller.obtainWifiState(getContext()).execute(consumer);
    }


    @Override
    public void getWifiScanResult(ExecuteConsumer<List<WifiResultInfoEntity>> onNext) {
        controller.obtainWifiScanResult(getContext()).execute(new DisposableObserver<List<WifiResultInfoEntity>>() {
            @Override
            public void onNext(List<WifiResultInfoEntity> resultInfoEntities) {
                try {
                    // A consumer exception is caught and printed, so it stays inside this
                    // callback.
                    onNext.accept(resultInfoEntities);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // On a scan error the consumer gets an empty list, the same value a scan
                    // finding no networks would give, and the error itself is neither printed nor
                    // passed on.
                    onNext.accept(new ArrayList<>());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void openWifi(WifiStateListener listener) {
        controller.openWifi(getContext(), listener);
    }

    @Override
    public void connectWifi(WifiResultInfoEntity resultInfo, WifiConnectListener listener) {
        controller.connectWifi(getContext(), resultInfo, listener);
    }

    @Override
    public void changeToWirelessHotspotMode(ExecuteConsumer<Boolean> onStart, ExecuteConsumer<String> onNext) {
        controller.changeToWirelessHotspotMode(getContext(), onStart, onNext);
    }

    @Override
    public void openWirelessHotspotMode(ExecuteConsumer<Boolean> onStart, ExecuteConsumer<String> onNext) {
        controller.openWirelessHotspotMode(getContext(), onStart, onNext);
    }

    @Override
    public void scanWirelessHotspotClient(ExecuteConsumer<Boolean> onStart, ExecuteConsumer<String> onNext) {
        // Unlike the other two hotspot calls, the client scan is passed no Context.
        controller.scanWirelessHotspotClient(onStart, onNext);
    }
}
