/*
 * Declares the Model, View and Presenter contracts for a vehicle home screen that loads
 * CarBoxDataModel data, narrows it by series and then by model, scans a van QR code, and manages
 * Wi-Fi and a wireless hotspot connection. Every asynchronous Model call reports through
 * ExecuteConsumer callbacks. The hotspot calls split these into a Boolean success consumer and a
 * String failure consumer. The Presenter's counterparts take no callbacks and return nothing, so
 * none of their outcomes come back to the caller directly. The View declares the display hooks for
 * series and model lists, hotspot errors, connection steps and Wi-Fi tips.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import android.content.DialogInterface;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.SystemPermissionsWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.WifiInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiConnectListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiStateListener;
import com.zendador.cloud.platform.strategy.technician.widget.dialog.WirelessHotspotConnectionDialog;
import com.zendador.cloud.platform.syh.app.framework.datamodel.HomePageScanVanDataModel;

import java.util.List;

/**
 * @文件名称：ISihVehicleHomeFunction
 */
public interface ISihVehicleHomeFunction {

    interface Model extends IDefaultModel<CarBoxDataModel> {

        void loadData(ExecuteConsumer<CarBoxDataModel> consumer);

        void selectSeries(String series, ExecuteConsumer<CarBoxDataModel> consumer);

        void selectModel(String model, ExecuteConsumer<CarBoxDataModel> consumer);

        /**
         * The scan result arrives as HomePageScanVanDataModel rather than the CarBoxDataModel type
         * that the Model is parameterised with.
         */
        void scanVan(String qrCode, ExecuteConsumer<HomePageScanVanDataModel> consumer);

        void changeToWirelessHotspotMode(ExecuteConsumer<Boolean> success, ExecuteConsumer<String> failure);

        void scanWirelessHotspotClient(ExecuteConsumer<Boolean> success, ExecuteConsumer<String> failure);

        void openWirelessHotspotMode(ExecuteConsumer<Boolean> success, ExecuteConsumer<String> failure);

        void getStatus(ExecuteConsumer<WifiInfoDataModel> callback);

        void getWifiScanResult(ExecuteConsumer<List<WifiResultInfoEntity>> callback);

        /**
         * Unlike getStatus, which delivers WifiInfoDataModel through a callback, this method
         * returns it directly to the caller.
         */
        WifiInfoDataModel getWifiData();

        /**
         * Enabling and connecting Wi-Fi report through dedicated listener interfaces instead of
         * ExecuteConsumer.
         */
        void openWifi(WifiStateListener stateListener);

        void connectWifi(WifiResultInfoEntity itemWifi, WifiConnectListener connectListener);
    }

    interface View extends IDefaultView<CarBoxDataModel> {

        void onShowSeriesList(List<String> series);

        void onShowModelList(List<String> models);

        void setVan(String van);

        void setVehicleMode(String model);

        void showWirelessHotspotError(String message);

        DialogInterface getConnectionDialog();

        /**
         * Step values come from WirelessHotspotConnectionDialog, so that dialog's step set bounds
         * what can be shown here.
         */
        void showConnectionStep(WirelessHotspotConnectionDialog.Step step);

        void forwardConnect();

        void showWifiDisableLayout();

        void showHotSpotSettingsTips();

        void showHotSpotOpenTips();

    }

    interface Presenter {

        void loadData();

        void selectSeries(String series);

        void selectModel(String model);

        void scanVan(String qrCode);

        void changeToWirelessHotspotMode();

        void intoBox(boolean isNeedIntoETCBox);

        /**
         * Exposes helper objects so that code outside the Presenter can reach Wi-Fi AP and hotspot
         * handling.
         */
        WifiApHelper getWifiApHelper();

        void setSystemPermissionsWrapper(SystemPermissionsWrapper wrapper);

        HotSpotManager getHotSpotManager();

        void subscribeUpdateWifiList();

        void openWifi();

        void connectWifi(WifiResultInfoEntity itemWifi);

        void requestPermission();
    }

}
