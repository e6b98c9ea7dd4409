/*
 * Drives a Wi-Fi picker screen. It watches the system Wi-Fi state, turns the radio and the device
 * hotspot on or off, and gives the view a filtered list of nearby networks plus the name and
 * signal icon of the current connection. onCreateTask fetches the WifiManager and registers a
 * receiver for Wi-Fi state changes. initData then either starts the refresh timers or switches
 * Wi-Fi on; in that case the receiver starts the timers once the enabled broadcast arrives. Two
 * Timer/TimerTask pairs poll on background threads and hop to the UI thread: the scan list every 5
 * s and the connection info every 1 s. onDestroy unregisters the receiver and cancels both timers.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.technician.app.ClientApplication;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.WifiItem;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihWifiSelectDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.ISihWifiSelectFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.SihWifiSelectDataModelImpl;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SihWifiSelectPresenter
        extends DefaultPresenter<ISihWifiSelectFunction.View, ISihWifiSelectFunction.Model, SihWifiSelectDataModel>
        implements ISihWifiSelectFunction.Presenter {
    private WifiManager wifiManager;
    private Timer timer_list_wifi, timer_open_wifi, timer_close_wifi, timer_connectting_wifi;

    private TimerTask timerTask_list_wifi, timerTask_open_wifi, timerTask_close_wifi, timerTask_connectting_wifi;
    /**
     * Guards against stacking permission dialogs: set once the check has been shown, and cleared
     * only when the user cancels that dialog.
     */
    private boolean isShowWiFiScanResultsDialog = false;

    @Override
    protected ISihWifiSelectFunction.Model onCreateModel(Context context) {
        return new SihWifiSelectDataModelImpl(context);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreateTask, so onCreateTask must have run first.
        getContext().unregisterReceiver(mWifiReceiver);
        // Timers are stopped before the base teardown so no tick reaches the view after destroy.
        cancelListWifiTimer();
        cancelConnecttingWifiTimer();
        super.onDestroy();
    }

    @Override
    protected void onCreateTask() {
        // Every Wi-Fi call below relies on this field, so onCreateTask must run before initData,
        // openWifi, closeWifi or refreshWifiList.
        wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        //监听wifi状态改变广播
        filter.setPriority(100);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // The same receiver instance is passed to unregisterReceiver in onDestroy.
        getContext().registerReceiver(mWifiReceiver, filter);
    }

    private void checkWiFiScanResultsPermission() {
        if (isShowWiFiScanResultsDialog) {
            return;
        }
        if (getViewType() == null) {
            return;
        }
        // Called from every place that starts scanning, so the scan-results permission is checked
        // each time the list begins refreshing.
        PermissionRequestConfigs.checkWiFiScanResultsPermission(getViewType().getMyActivity(),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isShowWiFiScanResultsDialog = false;
                    }
                });
        // Set after the call, so a later call returns early until the cancel listener resets it.
        isShowWiFiScanResultsDialog = true;
    }

    /**
     * 初始化已连接Wifi信息刷新定时器
     */
    private void initConnectingTimer() {
        // A cancelled Timer cannot schedule again and a TimerTask can be scheduled only once, so
        // both are rebuilt before every schedule call.
        timer_connectting_wifi = new Timer();
        timerTask_connectting_wifi = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the timer's own thread, so view updates are posted to
                // the UI thread.
                UiHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getConnectWifi();
                    }
                });
            }
        };
    }

    private void getConnectWifi() {
        if (getViewType() == null) {
            return;
        }
        if (!wifiManager.isWifiEnabled()) {
            if (getViewType() != null) {
                getViewType().WifiInfoIsNull();
            }
        }

        // Reads whatever network the radio reports; the checks below decide whether that counts as
        // connected.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            getViewType().WifiInfoIsNull();
            return;
        }
        String ssid = wifiInfo.getSSID();
        int rssi = wifiInfo.getRssi();

        // An SSID of "0x", an RSSI of -200 or a network id of -1 counts as no connection.
        if (!ssid.equals("0x") && rssi != -200 && wifiInfo.getNetworkId() != -1) {
            getViewType().WifiInfoNotNull();
            // Strips the first and last character, the quotes WifiInfo.getSSID puts around a UTF-8
            // name, so "\"ESP_01\"" becomes ESP_01.
            ssid = ssid.substring(1, ssid.length() - 1);
            getViewType().setConnectName(ssid);
            // Maps RSSI to an icon: -80 gives ico_wifi_3, -50 gives ico_wifi_2 and -20 gives
            // ico_wifi_1. At -100 or lower, or at 0 and above, no icon is set and the previous one
            // stays.
            if (rssi > -100 && rssi < -66) {
                getViewType().setWiFiLevel(R.mipmap.ico_wifi_3);
            }
            if (rssi >= -66 && rssi < -33) {
                getViewType().setWiFiLevel(R.mipmap.ico_wifi_2);
            }
            if (rssi >= -33 && rssi < 0) {
                getViewType().setWiFiLevel(R.mipmap.ico_wifi_1);
            }
        } else {
            getViewType().WifiInfoIsNull();
        }
    }

    /**
     * 初始化Wifi列表刷新定时器
     */
    private void initListWifiTimer() {
        timer_list_wifi = new Timer();
        timerTask_list_wifi = new TimerTask() {
            @Override
            public void run() {
                UiHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getWifiList();
                    }
                });
            }
        };
    }

    /**
     * 获取wifi列表
     */
    private void getWifiList() {
        if (getViewType() == null) {
            return;
        }
        // Lazily re-fetches the manager when this runs before onCreateTask has set it.
        if (wifiManager == null) {
            wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        //判断wifi模块是否开启，开启的情况下扫描wifi
        if (wifiManager.isWifiEnabled()) {
            // startScan only requests a scan; getScanResults returns the last completed results,
            // so a new scan shows up on a later tick.
            wifiManager.startScan();
            ArrayList<ScanResult> list = (ArrayList<ScanResult>) wifiManager.getScanResults();
            if (list != null) {
                List<WifiItem> arrayList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ScanResult wifi = list.get(i);
                    WifiItem item = new WifiItem();
                    item.setSsid(wifi.SSID);
                    // Same RSSI buckets as the connection icon; a level outside -100..0 leaves the
                    // item's icon unset.
                    if (wifi.level > -100 && wifi.level < -66) {
                        item.setIcon(R.mipmap.ico_wifi_3);
                    }
                    if (wifi.level >= -66 && wifi.level < -33) {
                        item.setIcon(R.mipmap.ico_wifi_2);
                    }
                    if (wifi.level >= -33 && wifi.level < 0) {
                        item.setIcon(R.mipmap.ico_wifi_1);
                    }
                    // Only networks whose SSID contains "ESP" reach the view: "ESP_A1B2" is kept
                    // and "HomeNet" is dropped, though its icon was still computed.
                    if (wifi.SSID.contains("ESP")) {
                        arrayList.add(item);
                    }
                }
                // Sent even when nothing matched, so the view receives an empty list rather than
                // keeping stale entries.
                getViewType().setData(arrayList);
            }
        }
    }

    @Override
    public void initData() {
        if (getViewType() != null) {
            getViewType().setWifiEnable(wifiManager.isWifiEnabled());
        }

        // With Wi-Fi on, the list is filled at once and the timers start with zero delay, so the
        // first scan runs twice.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            getWifiList();
            initListWifiTimer();
            timer_list_wifi.schedule(timerTask_list_wifi, 0, 5000);
            initConnectingTimer();
            timer_connectting_wifi.schedule(timerTask_connectting_wifi, 0, 1000);
            checkWiFiScanResultsPermission();
        } else {
            // Turning Wi-Fi on here leads to the ENABLED broadcast, which starts the timers in the
            // receiver.
            if (wifiManager != null && !wifiManager.isWifiEnabled()) {
                openWifi();
            }
        }
    }

    @Override
    public void openWifi() {
        // Turns off the access point both through HotSpotManager and through the application
        // before changing the Wi-Fi radio.
        closeWifiAp();
        //关闭热点
        ((ClientApplication) StrategyApplication.getInstance()).disableWifiHotspot();
        wifiManager.setWifiEnabled(true);
        // The progress stays up until the receiver dismisses it after the state broadcast, 1.5 s
        // after it arrives.
        UiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getUiHelper().showProgress(R.string.wifi_select_open);
            }
        });
    }

    @Override
    public void closeWifi() {
        closeWifiAp();
        //关闭热点
        ((ClientApplication) StrategyApplication.getInstance()).disableWifiHotspot();
        wifiManager.setWifiEnabled(false);
        UiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getUiHelper().showProgress(R.string.wifi_select_closing);
            }
        });
    }

    @Override
    public void refreshWifiList() {
        // A manual refresh scans once without touching the timers; with Wi-Fi off, the user is
        // asked whether to turn it on.
        if (wifiManager.isWifiEnabled()) {
            getWifiList();
            checkWiFiScanResultsPermission();
        } else {
            getUiHelper().showTips(0, R.string.wifi_select_do_open, R.string.wifi_select_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openWifi();
                }
            }, R.string.app_info_upgrade_cancel,null);
        }
    }

    //关闭wifi_ap
    private void closeWifiAp() {
        HotSpotManager apManager = new HotSpotManager(getContext());
        WifiConfiguration apConfig = new WifiConfiguration();
        apConfig.SSID = "";
        apConfig.preSharedKey = "";
        // 4: WPA2_PSK
        apConfig.allowedKeyManagement.set(4);
        // setWifiApEnabled can throw reflection exceptions; they are printed and ignored, so a
        // failure here does not stop the Wi-Fi switch.
        try {
            apManager.setWifiApEnabled(apConfig, false);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly: each field is cancelled only if set and then nulled.
     */
    private void cancelListWifiTimer() {
        if (timer_list_wifi != null) {
            timer_list_wifi.cancel();
            timer_list_wifi.purge();
            timer_list_wifi = null;
        }
        if (timerTask_list_wifi != null) {
            timerTask_list_wifi.cancel();
            timerTask_list_wifi = null;
        }
    }

    private void cancelConnecttingWifiTimer() {
        if (timer_connectting_wifi != null) {
            timer_connectting_wifi.cancel();
            timer_connectting_wifi.purge();
            timer_connectting_wifi = null;
        }
        if (timerTask_connectting_wifi != null) {
            timerTask_connectting_wifi.cancel();
            timerTask_connectting_wifi = null;
        }
    }

    /**
     * Built with no looper argument, so it runs posted work on the looper of the thread that
     * constructs the presenter.
     */
    private Handler mHandle = new Handler();
    private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Handles each broadcast 1.5 s after it arrives; the intent is captured by the lambda.
            mHandle.postDelayed(() -> {
                if (intent != null) {
                    //如果是wifi状态改变的广播
                    if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                        switch (wifiState) {
                            case WifiManager.WIFI_STATE_ENABLED: //wifi开启状态
                                if (getViewType() != null) {
                                    getViewType().setWifiEnable(true);
                                    getWifiList();
                                    // Existing timers are cancelled before new ones are made, so
                                    // repeated ENABLED broadcasts never leave two polling loops.
                                    cancelListWifiTimer();
                                    cancelConnecttingWifiTimer();
                                    initListWifiTimer();
                                    timer_list_wifi.schedule(timerTask_list_wifi, 0, 5000);
                                    initConnectingTimer();
                                    timer_connectting_wifi.schedule(timerTask_connectting_wifi, 0, 1000);
                                    checkWiFiScanResultsPermission();
                                }
                                break;
                            case WifiManager.WIFI_STATE_DISABLED: //wifi关闭状态
                                if (getViewType() != null) {
                                    // Stops polling and clears the connection, the list and the
                                    // switch state in the view.
                                    cancelListWifiTimer();
                                    cancelConnecttingWifiTimer();
                                    getViewType().setWifiEnable(false);
                                    getViewType().WifiInfoIsNull();
                                    getViewType().setData(null);
                                }
                                break;
                        }
                    }
                    // Runs for every Wi-Fi state, including intermediate ones, so the progress
                    // from openWifi or closeWifi is closed after the first broadcast.
                    getUiHelper().dismissProgress();
                }
            }, 1500);
        }
    };
}
