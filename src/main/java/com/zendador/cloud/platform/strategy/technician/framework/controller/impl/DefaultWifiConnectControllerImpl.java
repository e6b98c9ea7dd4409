/*
 * Coordinates the phone's Wi-Fi work with a diagnostic box: it reports Wi-Fi state, scans and
 * filters nearby access points, opens Wi-Fi, connects to a chosen network, sends the phone's
 * hotspot settings to the box over a socket, starts the hotspot and watches for hotspot clients.
 * Every step reads and writes one shared WifiInfoDataModel, which holds the current, connecting
 * and last Wi-Fi results together with the name rules, the name list and the socket address. A
 * typical flow is scan, then connect, then send the hotspot settings, which copies the current
 * result into the last result, then open the hotspot, then scan for clients. Results go back
 * either through observables that emit one value and complete, or through listener and consumer
 * callbacks.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Build;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.app.ClientApplication;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiClientScanResultEntity;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.controller.RmiWifiConnectController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.WifiInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxSocketClient;
import com.zendador.cloud.platform.strategy.technician.helper.PhoneDeviceInfoHelper;
import com.zendador.cloud.platform.strategy.technician.helper.WifiLogger;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiClientScanHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiApStateListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiClientListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiConnectListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiStateListener;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RequiresDataModel(WifiInfoDataModel.class)
@Controller(name = "wifiConnectController")
public class DefaultWifiConnectControllerImpl
        extends DefaultController<WifiInfoDataModel>
        implements RmiWifiConnectController {

    /**
     * 构造函数
     */

    public DefaultWifiConnectControllerImpl(){
        // The data model is loaded once here, so the shared Wi-Fi fields exist before any public
        // method runs.
        super();

        // 初始化WiFi信息数据模型
        getDataModel().execute();
    }

    /** 获取Wifi状态 */
    @Override
    public DataModelObservable<WifiInfoDataModel> obtainWifiState(Context context){
        // Emits one model whose state is only Enabled or Disabled, taken from whether Wi-Fi is
        // currently switched on; it emits once and then completes.
        return DataModelObservable.put(emitter -> {
            WifiInfoDataModel model            = getDataModel().execute();
            WifiHelper        wifiHelper       = new WifiHelper(context);
            boolean           isWifiEnabled    = wifiHelper.isWifiEnabled();
            WifiState         state            = isWifiEnabled? WifiState.Enabled: WifiState.Disabled;
            model.setWifiState(state);

            emitter.onNext(model);
            emitter.onComplete();
        });
    }

    /** 判断Wifi名称是否有效 */
    @Override
    public MutableObservable<Boolean> isValidWifiName(String wifiName){
        // A name passes when at least one rule regex finds a match anywhere in it (find, not a
        // full match) and, if a name list is set, the name is also in that list. For example, with
        // rules {"^CB"} and no list, "CB123" gives true. With the list {"CB9"}, the same name
        // gives false.
        return MutableObservable.create(emitter -> {
            WifiInfoDataModel model     = $model();
            String[]          nameRules = model.getWifiNameRules();

            // Starts false, so an empty rules array gives false no matter what the name list
            // holds.
            boolean filterNameResult = false;
            try {
                for (String rule : nameRules) {
                    Pattern pattern = Pattern.compile(rule);

                    Matcher matcher = pattern.matcher(wifiName);
                    filterNameResult = matcher.find();
                    if (filterNameResult) {
                        break;
                    }
                }
            }catch (Exception e){
                // A null rules array or a bad regex lands here and makes the name invalid, so a
                // single broken rule rejects every name.
                filterNameResult = false;
            }

            // The list check only narrows the regex result and never widens it: an empty or
            // missing list means the regex result alone decides.
            if(!Check.isEmpty(model.getWifiNames())){
                List<String> nameList = Arrays.asList(model.getWifiNames());
                emitter.onNext(filterNameResult && nameList.contains(wifiName));
            }else{
                emitter.onNext(filterNameResult);
            }
            emitter.onComplete();
        });
    }

    /** 获取诊断盒热点 */
    @Override
    public MutableObservable<List<WifiResultInfoEntity>> obtainWifiScanResult(Context context){
        return MutableObservable.create(emitter -> {
            WifiInfoDataModel dataModel = $model();

            // Without scan permission the observable ends in an error and no scan runs; the data
            // model is left as it was.
            if(!PermissionRequestConfigs.checkWiFiScanPermission(getContext())){
                WifiLogger.getInstance().getLogWriter().writeLog("开始扫描附近wifi，Android 7.0及其以上需要开启位置信息");
                emitter.onError(new Throwable("Android 7.0及其以上需要开启位置信息"));
                emitter.onComplete();
                return;
            }

            WifiHelper                 wifiHelper      = new WifiHelper(context);
            WifiInfo                   validWifiInfo   = wifiHelper.getValidConnectionInfo();
            // The current result is cleared only when there is no live connection. If a connection
            // exists but its BSSID is missing from this scan, the earlier value stays in place.
            if(Objects.isNull(validWifiInfo)){
                dataModel.setWifiResultInfo(null);
            }

            // Both the start of the scan and the read of the results come from the same helper, so
            // the list returned is whatever the helper supplies at that moment.
            wifiHelper.startScan();
            List<ScanResult>           scanResults     = wifiHelper.getScanResults();
            List<WifiResultInfoEntity> infoEntities    = new ArrayList<>();

            for (ScanResult result : scanResults) {
                WifiResultInfoEntity infoEntity = new WifiResultInfoEntity(result);

                // The connected entry is recorded in the model before the name filter runs, so it
                // can be stored as current even when it is left out of the emitted list.
                if(Objects.nonNull(validWifiInfo) && validWifiInfo.getBSSID().equals(result.BSSID)){
                    infoEntity.setConnectionStatus(WifiResultInfoEntity.ConnectionStatus.CONNECTED);
                    dataModel.setWifiResultInfo(infoEntity);
                }

                // The name check is evaluated inline for each access point. Any name that fails is
                // dropped, so the emitted list holds only valid networks.
                if(!isValidWifiName(result.SSID).execute()){
                    continue;
                }

                infoEntity.setValidWifi(true);

                // Marks the network that connectWifi is still joining, matched by BSSID. An
                // exception during the comparison, such as a missing scan result, only skips the
                // mark.
                if(Objects.nonNull(dataModel.getConnectingWifiResultInfo())){
                    try {
                        if (dataModel.getConnectingWifiResultInfo().getScanResult().BSSID.equals(result.BSSID)) {
                            infoEntity.setConnectionStatus(WifiResultInfoEntity.ConnectionStatus.CONNECTING);
                        }
                    }catch (Exception e){
                    }
                }
                // A valid entry can carry CONNECTED and then be changed to CONNECTING when it is
                // also the network being joined, because the second check runs later.
                infoEntities.add(infoEntity);
            }

            emitter.onNext(infoEntities);
            emitter.onComplete();
        });
    }

    /** 开启Wifi */
    @Override
    public void openWifi(Context context, WifiStateListener wifiStateListener){
        WifiInfoDataModel dataModel = $model();
        // Both results are cleared up front, so a scan that follows starts with no connected or
        // connecting network marked.
        dataModel.setWifiResultInfo(null);
        dataModel.setConnectingWifiResultInfo(null);

        WifiLogger.getInstance().getLogWriter().writeLog("正在打开WIFi");
        ((ClientApplication) StrategyApplication.getInstance()).disableWifiHotspot();

        WifiHelper wifiHelper = new WifiHelper(context);
        // The hotspot is disabled first and Wi-Fi is then switched on, and state changes are
        // reported through the given listener.
        wifiHelper.openWifi(wifiStateListener);
    }

    /** 连接Wifi */
    @Override
    public void connectWifi(Context context, WifiResultInfoEntity wifiResultInfo, WifiConnectListener wifiConnectListener){
        WifiInfoDataModel dataModel = $model();
        // The chosen network becomes both the current and the connecting result. Each callback
        // below clears only the connecting one, so the current result survives a failure.
        dataModel.setWifiResultInfo(wifiResultInfo);
        dataModel.setConnectingWifiResultInfo(wifiResultInfo);

        final String wifiName = wifiResultInfo.getScanResult().SSID;
        final String preSharedKey = wifiName;

        // WiFi密码不写入日志
        WifiLogger.getInstance().getLogWriter().writeLog(String.format("开始连接WiFi：SSID=%s, preSharedKey=%s", wifiName, "******"));

        // A network flagged as having no password joins with OPEN security; every other network
        // joins with WPA2.
        WifiHelper.SecurityMode securityMode =
                (wifiResultInfo.isNoPassword()?WifiHelper.SecurityMode.OPEN:WifiHelper.SecurityMode.WPA2);

        WifiHelper wifiHelper = new WifiHelper(context);
        wifiHelper.connectWifi(wifiName, preSharedKey, securityMode, new WifiConnectListener(){
            @Override
            public void onNetworkAdded(boolean success) {
                // Runs after the network has been added, whether or not that worked, and clears
                // the connecting marker before passing the result on.
                dataModel.setConnectingWifiResultInfo(null);
                wifiConnectListener.onNetworkAdded(success);
            }

            @Override
            public void onConnected(String wifiName) {
                WifiLogger.getInstance().getLogWriter().writeLog(String.format("连接WiFi[%s]成功", wifiName));
                // Only a successful connection stores the network name in the car box preferences.
                CarBoxInfoSettingsPreferencesFactory.get().setWifiName(wifiName);

                dataModel.setConnectingWifiResultInfo(null);
                wifiConnectListener.onConnected(wifiName);
            }

            @Override
            public void onConnectError(Throwable e) {
                WifiLogger.getInstance().getLogWriter().writeLog("连接失败");
                WifiLogger.getInstance().getLogWriter().writeLog(e.getLocalizedMessage());

                // The connecting marker is cleared on error too, so the next scan does not show
                // the network as still connecting.
                dataModel.setConnectingWifiResultInfo(null);
                wifiConnectListener.onConnectError(e);
            }
        });
    }

    /** 发送热点信息 */
    @Override
    public void changeToWirelessHotspotMode(Context context, ExecuteConsumer<Boolean> onNext, ExecuteConsumer<String> onError){
        WifiInfoDataModel dataModel = $model();

        // Keeps the current result as the last result before the switch to hotspot mode;
        // scanWirelessHotspotClient reads it later.
        dataModel.setLastWifiResultInfo(dataModel.getWifiResultInfo());

        WifiApHelper wifiApHelper = new WifiApHelper(context);

        // The box's host and port both come from the data model, and the host is resolved with the
        // controller's own context.
        String socketHost = dataModel.getSocketHost(getContext());
        int socketPort = dataModel.getSocketPort();

        String message = "正在与诊断盒通信，发送热点信息";
        WifiLogger.getInstance().getLogWriter().writeLog(message);

        WifiConfiguration wifiConfiguration = wifiApHelper.getWifiApConfiguration();
        // The SSID that goes into the log is read from the hotspot configuration the device
        // already has.
        String ssid = wifiConfiguration.SSID;

        // 热点密码不写入日志
        message = String.format("[HOST=%s, PORT=%s, SSID=%s, preSharedKey=%s, LINK=Y]", socketHost, socketPort, ssid, "******");
        WifiLogger.getInstance().getLogWriter().writeLog(message);

        try {
            CarBoxSocketClient.Builder.create()
                    .setContext(getContext())
                    .setHost(socketHost)
                    .setPort(socketPort)
                    .setResultAction(result -> {
                        // Only a true reply from the box reaches onNext. A false reply is turned
                        // into the settings failed message and sent to onError.
                        if(result){
                            onNext.accept(result);
                        }else{
                            String failedMessage = context.getResources().getString(R.string.detection_wifi_tips_hotspot_information_setting_failed);
                            WifiLogger.getInstance().getLogWriter().writeLog(failedMessage);
                            onError.accept(failedMessage);
                        }
                    })
                    .setResultErrorAction(throwable -> {
                        String failedMessage = context.getResources().getString(R.string.detection_wifi_tips_hotspot_information_sentting_failed);
                        WifiLogger.getInstance().getLogWriter().writeLog(failedMessage);
                        WifiLogger.getInstance().getLogWriter().writeLog(throwable.getLocalizedMessage());
                        onError.accept(failedMessage);
                    })
                    .setSocketErrorAction(throwable -> {
                        String failedMessage = context.getResources().getString(R.string.detection_wifi_tips_carbox_connection_failed);
                        WifiLogger.getInstance().getLogWriter().writeLog(failedMessage);
                        WifiLogger.getInstance().getLogWriter().writeLog(throwable.getLocalizedMessage());
                        onError.accept(failedMessage);
                    }).build().start();
        } catch (CarBoxSocketClient.Builder.BuildException e) {
            e.printStackTrace();
            message = context.getResources().getString(R.string.detection_wifi_tips_carbox_connection_failed);
            WifiLogger.getInstance().getLogWriter().writeLog(message);
            WifiLogger.getInstance().getLogWriter().writeLog(e.getLocalizedMessage());
            // Any exception thrown by the caller's onError is caught and printed, so it does not
            // escape this method.
            try {
                onError.accept(message);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /** 开启Wifi热点模式 */
    @Override
    public void openWirelessHotspotMode(Context context, ExecuteConsumer<Boolean> onNext, ExecuteConsumer<String> onError){
        WifiApHelper wifiApHelper = new WifiApHelper(context);

        // The SSID and key in the device's current hotspot configuration are reused when applying
        // and when starting the hotspot.
        final WifiConfiguration wifiConfiguration = wifiApHelper.getWifiApConfiguration();
        // 热点密码不写入日志
        WifiLogger.getInstance().getLogWriter().writeLog(String.format("开始开启WiFi热点[SSID=%s, preSharedKey=%s]", wifiConfiguration.SSID, "******"));

        WifiApStateListener wifiApStateListener = new WifiApStateListener() {
            @Override
            public void onWifiApStateChanged(WifiApState state) {
                // Only Enabled and Disabled lead to a callback; any other hotspot state is
                // ignored.
                if (state == WifiApState.Enabled) {
                    try {
                        // Caller exceptions are caught here, so the success line is still written
                        // to the log after onNext.
                        onNext.accept(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    WifiLogger.getInstance().getLogWriter().writeLog("热点开启成功!");
                } else if (state == WifiApState.Disabled) {
                    String message = context.getResources().getString(R.string.detection_wifi_tips_hotspot_open_failed);
                    try {
                        onError.accept(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    WifiLogger.getInstance().getLogWriter().writeLog(message);
                }
            }

            @Override
            public void onWifiError(Throwable throwable) {
                throwable.printStackTrace();
                // Unlike the Disabled branch, this error is only printed and the message is not
                // written to the Wi-Fi log.
                String message = context.getResources().getString(R.string.detection_wifi_tips_hotspot_open_error);
                try {
                    onError.accept(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        HotSpotManager hotSpotManager = new HotSpotManager(context);
        // The configuration is applied first and the hotspot is then turned on, with one listener
        // passed to both calls, so state callbacks can come from either step.
        hotSpotManager.setWifiApConfiguration(wifiConfiguration.SSID, wifiConfiguration.preSharedKey, wifiApStateListener);
        hotSpotManager.turnOnWifiHotSpot(wifiConfiguration.SSID, wifiConfiguration.preSharedKey, wifiApStateListener);


        // On Android 7.1 and later, or on phones flagged for manual connect, onNext(false) fires
        // right after the start request, regardless of the listener. The caller can therefore get
        // false before, or together with, the true from the Enabled state.
        if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 || PhoneDeviceInfoHelper.getInstance().isNeedManualConnect())) {
            try {
                onNext.accept(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 扫描手机热点中的客户端列表 */
    @Override
    public void scanWirelessHotspotClient(ExecuteConsumer<Boolean> onNext, ExecuteConsumer<String> onError){
        final WifiInfoDataModel dataModel = $model();

        // This read uses the result saved when changeToWirelessHotspotMode ran earlier while a
        // Wi-Fi result was recorded. If no last result was saved, bssid stays null.
        final WifiResultInfoEntity lastWifiResultInfo = dataModel.getLastWifiResultInfo();
        final String bssid = lastWifiResultInfo == null ? null : lastWifiResultInfo.getScanResult().BSSID;

        // The listener turns client events into the caller's callbacks: a connected box gives
        // onNext(true), no connection or an error gives onError, and the client list is only
        // logged.
        WifiClientListener wifiClientListener = new WifiClientListener() {
            @Override
            public void onClientConnected(boolean connected) {
                if (connected) {
                    try {
                        onNext.accept(connected);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    WifiLogger.getInstance().getLogWriter().writeLog("诊断盒成功连接手机热点");
                } else {
                    // The controller's own context is used here because this method takes no
                    // Context parameter.
                    String message = DefaultWifiConnectControllerImpl.this.getContext().getResources().getString(R.string.detection_wifi_tips_carbox_not_connected);
                    WifiLogger.getInstance().getLogWriter().writeLog(message);
                    try {
                        onError.accept(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClientList(List<WifiClientScanResultEntity> clientScanResultList) {
                // A null client list logs nothing; otherwise each client is logged as JSON, one
                // line each.
                if (clientScanResultList != null) {
                    WifiLogger.getInstance().getLogWriter().writeLog("WiFi热点客户端列表：");
                    for (WifiClientScanResultEntity wifiClientScanResultEntity : clientScanResultList) {
                        WifiLogger.getInstance().getLogWriter().writeLog(GsonConvertFactory.getInstance().toJson(wifiClientScanResultEntity));
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Any scan error reports that the box's IP could not be found, whatever the cause;
                // the cause is then logged after the message.
                String message = DefaultWifiConnectControllerImpl.this.getContext().getResources().getString(R.string.detection_wifi_tips_cannot_get_carbox_ip);
                try {
                    onError.accept(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WifiLogger.getInstance().getLogWriter().writeLog(message);
                WifiLogger.getInstance().getLogWriter().writeLog(throwable.getLocalizedMessage());
            }
        };
        // The scan runs on a shared helper instance, and results come back only through the
        // listener above.
        WifiClientScanHelper.getInstance().startScanWifiClient(wifiClientListener);
    }
}
