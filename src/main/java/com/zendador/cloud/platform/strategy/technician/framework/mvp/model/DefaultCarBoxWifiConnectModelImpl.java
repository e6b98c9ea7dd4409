/*
 * Provides Wi-Fi operations as Observables for the car-box Wi-Fi flow: checking and enabling
 * Wi-Fi, scanning for networks whose names match the car-box name rules, and connecting to a
 * network by SSID. WifiHelper and WifiApHelper are created lazily on first use, and destroy
 * releases their receivers. mDataModel is shared state. getWifiScanResults stores the filtered
 * list that connectWifi later searches for its target. connectWifi records the network it is
 * connecting to, so a scan made during the attempt marks that network as connecting. None of the
 * Observables set a scheduler, so their work runs on the subscribing thread.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.framework.base.BaseModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.WifiInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxWifiConnectFunction;
import com.zendador.cloud.platform.strategy.technician.helper.WifiLogger;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiConnectListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiStateListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultCarBoxWifiConnectModelImpl extends BaseModel implements IDefaultCarBoxWifiConnectFunction.Model {
    protected final WifiInfoDataModel mDataModel = new WifiInfoDataModel();

    private WifiHelper mWifiHelper;
    private WifiApHelper mWifiApHelper;

    public DefaultCarBoxWifiConnectModelImpl(Context context) {
        super(context);
    }

    public void destroy() {
        // mWifiHelper is set to null after its receiver is unregistered, so a later getWifiHelper
        // call creates a fresh helper.
        if (mWifiHelper != null) {
            mWifiHelper.unregisterReceiver();
            mWifiHelper = null;
        }
        if (mWifiApHelper != null) {
            mWifiApHelper.unregisterReceiver();
        }
    }

    private WifiHelper getWifiHelper() {
        if (mWifiHelper == null) {
            mWifiHelper = new WifiHelper(getContext());
        }
        return mWifiHelper;
    }

    private WifiApHelper getWifiApHelper() {
        if (mWifiApHelper == null) {
            mWifiApHelper = new WifiApHelper(getContext());
        }
        return mWifiApHelper;
    }

    @Override
    public Observable<WifiState> getWifiState() {
        return Observable.create(new ObservableOnSubscribe<WifiState>() {
            @Override
            public void subscribe(ObservableEmitter<WifiState> emitter) throws Exception {
                // Emits one state, Enabled or Disabled, and then completes.
                if (getWifiHelper().isWifiEnabled()) {
                    emitter.onNext(WifiState.Enabled);
                } else {
                    emitter.onNext(WifiState.Disabled);
                }
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<WifiState> openWifi() {
        return Observable.create(new ObservableOnSubscribe<WifiState>() {
            @Override
            public void subscribe(final ObservableEmitter<WifiState> emitter) throws Exception {
                // Each state the helper reports is forwarded as it arrives, and a helper error
                // ends the stream with that error.
                getWifiHelper().openWifi(new WifiStateListener() {
                    @Override
                    public void onWifiStateChanged(WifiState wifiState) {
                        emitter.onNext(wifiState);
                    }

                    @Override
                    public void onWifiError(Throwable throwable) {
                        emitter.onError(throwable);
                    }
                });
            }
        });
    }

    @Override
    public Observable<List<WifiResultInfoEntity>> getWifiScanResults() {
        return Observable.create(new ObservableOnSubscribe<List<WifiResultInfoEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WifiResultInfoEntity>> emitter) throws Exception {
                // Without scan permission, the stored list is set to null so connectWifi finds no
                // target, and the stream ends with an error.
                if (!PermissionRequestConfigs.checkWiFiScanPermission(getContext())) {
                    mDataModel.setWifiResultInfos(null);
                    emitter.onError(new Throwable("无法获取位置信息"));
                } else {
                    WifiHelper wifiHelper = getWifiHelper();
                    // The current connection is read before scanning so entries can be matched
                    // against its BSSID.
                    WifiInfo currWifiInfo = wifiHelper.getValidConnectionInfo();
                    wifiHelper.startScan();
                    List<ScanResult> scanResults = wifiHelper.getScanResults();

                    List<WifiResultInfoEntity> entities = new ArrayList<>();
                    for (ScanResult scanResult : scanResults) {
                        WifiResultInfoEntity wifiInfoEntity = new WifiResultInfoEntity(scanResult);

                        if (currWifiInfo != null && currWifiInfo.getBSSID().equals(scanResult.BSSID)) {
                            wifiInfoEntity.setConnectionStatus(WifiResultInfoEntity.ConnectionStatus.CONNECTED);
                        }

                        // isValidWifiName emits synchronously inside subscribe, so blockingFirst
                        // returns at once. Names that fail the rules are skipped, which means the
                        // resulting list holds only valid networks.
                        if (isValidWifiName(scanResult.SSID).blockingFirst() != true) {
                            continue;
                        }

                        wifiInfoEntity.setValidWifi(true);

                        // The entry is marked connecting when its BSSID equals that of the network
                        // connectWifi is working on. If that comparison throws, the entry simply
                        // keeps its current status.
                        if (mDataModel.getConnectingWifiResultInfo() != null) {
                            try {
                                if (mDataModel.getConnectingWifiResultInfo().getScanResult().BSSID.equals(scanResult.BSSID)) {
                                    wifiInfoEntity.setConnectionStatus(WifiResultInfoEntity.ConnectionStatus.CONNECTING);
                                }
                            } catch (Exception e) {

                            }
                        }
                        entities.add(wifiInfoEntity);
                    }
                    // This filtered list is the one connectWifi searches by SSID.
                    mDataModel.setWifiResultInfos(entities);
                    emitter.onNext(entities);
                    emitter.onComplete();
                }
            }
        });
    }


    @Override
    public Observable<Boolean> isValidWifiName(String wifiName) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Emits a single result and never completes. Callers such as the scan loop take
                // only the first value.
                emitter.onNext(StringUtils.matchNameOnList(mDataModel.getWifiNameRules(), mDataModel.getWifiNames(), wifiName));
            }
        });
    }

    @Override
    public Observable<Boolean> connectWifi(final String wifiName) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {

                // A missing list is treated as empty, so the target stays null.
                Iterator<WifiResultInfoEntity> iterator = mDataModel.getWifiResultInfos() == null
                        ? new ArrayList<WifiResultInfoEntity>().iterator()
                        : mDataModel.getWifiResultInfos().iterator();
                WifiResultInfoEntity targetConnectSsid = null;
                while (iterator.hasNext()) {
                    targetConnectSsid = iterator.next();
                    // The search stops at the first entry whose SSID matches exactly. If nothing
                    // matches, targetConnectSsid ends up null.
                    if (targetConnectSsid.getScanResult().SSID.equals(wifiName)) {
                        break;
                    }
                    targetConnectSsid = null;
                }

                mDataModel.setConnectingWifiResultInfo(targetConnectSsid);

                WifiHelper.SecurityMode securityModel;
                // Only a known target without a password uses OPEN. An SSID that was not in the
                // last scan defaults to WPA2; for example, connecting before any scan always uses
                // WPA2.
                if (targetConnectSsid != null && targetConnectSsid.isNoPassword()) {
                    securityModel = WifiHelper.SecurityMode.OPEN;
                } else {
                    securityModel = WifiHelper.SecurityMode.WPA2;
                }

                WifiLogger.getInstance().getLogWriter().writeLog(String.format("开始连接WiFi：SSID=%s, preSharedKey=%s", wifiName, wifiName));
                getWifiHelper().connectWifi(wifiName, wifiName, securityModel, new WifiConnectListener() {
                    @Override
                    public void onNetworkAdded(boolean isOpen) {
                        // Only this callback emits a value, and it passes the helper's isOpen
                        // flag. onConnected emits nothing.
                        mDataModel.setConnectingWifiResultInfo(null);
                        emitter.onNext(isOpen);
                    }

                    @Override
                    public void onConnected(String connectedSsid) {
                        WifiLogger.getInstance().getLogWriter().writeLog(String.format("连接WiFi[%s]成功", connectedSsid));
                        // The SSID reported by the helper is the one saved to preferences.
                        CarBoxInfoSettingsPreferencesFactory.get().setWifiName(connectedSsid);
                        mDataModel.setConnectingWifiResultInfo(null);
                    }

                    @Override
                    public void onConnectError(Throwable throwable) {
                        WifiLogger.getInstance().getLogWriter().writeLog("连接失败");
                        WifiLogger.getInstance().getLogWriter().writeLog(throwable.getLocalizedMessage());
                        // The connecting marker is cleared on every outcome, so later scans stop
                        // showing the network as connecting.
                        mDataModel.setConnectingWifiResultInfo(null);
                        emitter.onError(throwable);
                    }
                });

            }
        });
    }
}
