/*
 * Declares the Wi-Fi and hotspot operations a controller exposes over its WifiInfoDataModel, under
 * the name held in ControllerName. Results come back in three ways: observables that emit when
 * run, listener objects for opening Wi-Fi and connecting, and success and failure consumer pairs
 * for the hotspot calls.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.WifiInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiConnectListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiStateListener;

import java.util.List;

public interface RmiWifiConnectController extends RmiController<WifiInfoDataModel> {

    /**
     * Interface fields are implicitly public static final, so implementations and callers share
     * this one name.
     */
    final static String ControllerName = "wifiConnectController";

    DataModelObservable<WifiInfoDataModel> obtainWifiState(Context context);
    void openWifi(Context context, WifiStateListener wifiStateListener);
    MutableObservable<List<WifiResultInfoEntity>> obtainWifiScanResult(Context context);
    /**
     * The entry carries the scan result and stored record that identify the network to join;
     * progress is reported through the listener rather than a return value.
     */
    void connectWifi(Context context, WifiResultInfoEntity resultInfo, WifiConnectListener wifiConnectListener);
    MutableObservable<Boolean> isValidWifiName(String wifiName);
    void scanWirelessHotspotClient(ExecuteConsumer<Boolean> successConsumer, ExecuteConsumer<String> failureConsumer);
    void openWirelessHotspotMode(Context context, ExecuteConsumer<Boolean> successConsumer, ExecuteConsumer<String> failureConsumer);
    void changeToWirelessHotspotMode(Context context, ExecuteConsumer<Boolean> successConsumer, ExecuteConsumer<String> failureConsumer);
}
