/*
 * Runs a multi-step flow that turns the phone into a Wi-Fi hotspot for a diagnostic box and moves
 * on once the box joins it. open() checks permission, then either routes to a hotspot settings
 * screen or starts the sequence at once; results from routed screens come back through
 * onActivityResult, which the host fragment has to forward. The sequence sends the hotspot SSID
 * and key to the box over a socket at the current Wi-Fi gateway, turns the hotspot on (directly or
 * through a routed screen), scans for a connected client and finally routes to the detection menu.
 * Each public stage reports through a success consumer and an error consumer, and the private
 * wrappers mirror progress in a lazily created step dialog that every error path dismisses. A scan
 * timeout and a flag that forces the settings screen are kept in PreferenceSettings, so they carry
 * over between runs.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiClientScanResultEntity;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.WifiInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiClientScanHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiApStateListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiClientListener;
import com.zendador.cloud.platform.strategy.technician.widget.dialog.WirelessHotspotConnectionDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Wraps a fragment that supplies the Context, the router origin and the isAdded() check. The scan
 * start time and the dialog are per-instance state, so two flows started on one instance would
 * share them.
 */
public class WirelessHotspotDelegate {
    /**
     * Epoch milliseconds when the last client scan began. While it is still 0, isScanClientTimeout
     * sees a huge elapsed time and returns true.
     */
    private long startScanClientTime = 0;
    /**
     * Created on first use by getConnectionDialog and reused for every later step, so one dialog
     * shows the whole sequence.
     */
    private WirelessHotspotConnectionDialog mConnectionDialog;
    private Fragment mFragment;
    /**
     * Read only by isValidWifi, which takes its name rules and names from here.
     */
    private final WifiInfoDataModel mDataModel = new WifiInfoDataModel();
    /**
     * Request codes for the two routed screens; onActivityResult picks the next step by matching
     * them.
     */
    public static final int REQUEST_CODE_HOT_SPOT_SETTINGS = 0x1001;
    public static final int REQUEST_CODE_HOT_SPOT_OPEN = 0x1002;

    public WirelessHotspotDelegate(Fragment fragment) {
        this.mFragment = fragment;
    }

    private Context getContext() {
        return this.mFragment.getContext();
    }

    /**
     * Keys used with PreferenceSettings: one for the flag that forces the settings screen, one for
     * the client scan timeout.
     */
    public enum WirelessHotspotConfig {
        IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI,
        SCAN_CLIENT_TIMEOUT;
    }

    /**
     * Compares whole elapsed seconds, truncated by the integer division, against the configured
     * timeout minus a 5-second margin. With the default 30, an elapsed 26.4 s gives 26 > 25 and
     * counts as timed out, while 25.9 s gives 25 and does not.
     */
    public boolean isScanClientTimeout() {
        boolean isTimeout = false;
        long scanCostTime = (System.currentTimeMillis() - startScanClientTime) / 1000;
        long scanTimeout = getScanClientTimeout();
        if (scanCostTime > (scanTimeout - 5)) {
            isTimeout = true;
        }
        return isTimeout;
    }

    /**
     * On the first call no value is stored, so 30 is saved and returned; later calls return the
     * saved value. isScanClientTimeout treats the value as seconds, and the client scan receives
     * it as its timeout.
     */
    public long getScanClientTimeout() {
        Long scanClientTimeout = PreferenceSettings.getInstance()
                .obtainTargetInfo(WirelessHotspotConfig.SCAN_CLIENT_TIMEOUT, Long.class);

        long defaultTimeout = 30;
        if (scanClientTimeout==null) {
            PreferenceSettings.getInstance()
                    .saveTargetInfo(WirelessHotspotConfig.SCAN_CLIENT_TIMEOUT, defaultTimeout);
            scanClientTimeout = defaultTimeout;
        }

        return scanClientTimeout;
    }

    /**
     * Returns silently if the hotspot permission check fails. Otherwise, when
     * isNeedOpenHotSpotSettingsUI holds, the settings screen opens first and its OK result
     * continues in onActivityResult.
     */
    public void open() {
        if (!PermissionRequestConfigs.checkWiFiOpenHotspotPermission(this.getContext())) {
            return;
        }

        if (isNeedOpenHotSpotSettingsUI()) {
            RouterWrapper.newBuilder(this.mFragment)
                    .setRouterName("guide$hot_spot_settings")
                    .setRequestCode(REQUEST_CODE_HOT_SPOT_SETTINGS)
                    .build()
                    .start();
        } else {
            changeToWirelessHotspotMode();
        }
    }

    /**
     * Only an OK result from the settings screen continues the flow. A cancelled settings screen
     * leaves any dialog as it was.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_HOT_SPOT_SETTINGS) {
                changeToWirelessHotspotMode();
            } else if (requestCode == REQUEST_CODE_HOT_SPOT_OPEN) {
                // The open screen may report OK even when no hotspot is running, so the real
                // access-point state decides between continuing and dismissing the dialog.
                if (new WifiApHelper(getContext()).isWifiApEnabled()) {
                    this.openWirelessHotspotMode();
                } else {
                    UiHelper uiHelper = new UiHelper(getContext());
                    uiHelper.runOnUiThread(() -> {
                        this.showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);

                    });
                }
            }
        } else {
            // A non-OK result from the open screen still continues nowhere, but the dialog is
            // dismissed only if the hotspot is really off.
            if (requestCode == REQUEST_CODE_HOT_SPOT_OPEN) {
                if (!new WifiApHelper(getContext()).isWifiApEnabled()) {
                    UiHelper uiHelper = new UiHelper(getContext());
                    uiHelper.runOnUiThread(() -> {
                        this.showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);

                    });
                }
            }

        }

    }

    // 修改手机为热点状态
    private void changeToWirelessHotspotMode() {
        // Shows the dialog and its first step before the socket exchange starts.
        // START_OPEN_WIFI_AP then stops the init step, so the order of these calls matters.
        this.showConnectionStep(WirelessHotspotConnectionDialog.Step.START_INIT);
        this.changeToWirelessHotspotMode(this.getContext(), (isSuccess) -> {
            this.showConnectionStep(WirelessHotspotConnectionDialog.Step.START_OPEN_WIFI_AP);
            if (isSuccess) {
                // On API 25 and up, or on devices that need a manual connection, the user switches
                // the hotspot on in a routed screen and the flow resumes in onActivityResult.
                // Otherwise the hotspot is switched on here in code.
                if (this.isNeedOpenHotSpotUI()) {
                    RouterWrapper.newBuilder(this.mFragment)
                            .setRouterName("guide$hot_spot_OPEN")
                            .setRequestCode(REQUEST_CODE_HOT_SPOT_OPEN)
                            .build()
                            .start();
                } else {
                    // 自动打开热点
                    this.openWirelessHotspotMode();
                }
            }
        }, (msg) -> {
            // Error callbacks post the dialog dismissal and the message to the UI thread through
            // UiHelper, unlike the success path above, which updates the dialog directly.
            UiHelper uiHelper = new UiHelper(this.getContext());

            uiHelper.runOnUiThread(() -> {
                this.showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);

                uiHelper.showTips(msg);
            });
        });
    }

    /**
     * Moves the dialog to the waiting step and starts the client scan once the hotspot reports it
     * is enabled.
     */
    private void openWirelessHotspotMode() {
        this.openWirelessHotspotMode(this.getContext(), (isSuccess) -> {
            this.showConnectionStep(WirelessHotspotConnectionDialog.Step.START_WAIT_CONNECT);
            if (isSuccess) {
                this.scanWirelessHotspotClient();
            }
        }, (errorMsg) -> {
            UiHelper uiHelper = new UiHelper(this.getContext());

            uiHelper.runOnUiThread(() -> {
                this.showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);

                uiHelper.showTips(errorMsg);
            });
        });
    }

    private void scanWirelessHotspotClient() {


        // Stamped before the scan starts so that isScanClientTimeout measures from this moment
        // when the error callback checks it.
        this.startScanClientTime = System.currentTimeMillis();

        this.scanWirelessHotspotClient(this.getContext(), (isConnected) -> {
            this.showConnectionStep(WirelessHotspotConnectionDialog.Step.START_FINISH);

            this.finishConnect();
        }, (message) -> {
            UiHelper uiHelper = new UiHelper(this.getContext());

            uiHelper.runOnUiThread(() -> {
                this.showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);

                // scan timed out: open the hotspot settings UI next time
                if (this.isScanClientTimeout()) {
                    // Only ever saved as true in this class. Together with API 26 and up, this
                    // makes the next open() route to the settings screen first.
                    PreferenceSettings.getInstance()
                            .saveTargetInfo(WirelessHotspotConfig.IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI, true);
                }

                uiHelper.showTips(message);
            });
        });
    }

    /**
     * Waits 1.5 s so the finish step stays visible, then handles the tick on the main thread. The
     * isAdded() guard skips all UI work and the routing if the fragment was detached during the
     * delay.
     */
    private void finishConnect() {
        // 下一步
        ObservableHelper.timer(1500L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((tick) -> {
                    if (!this.mFragment.isAdded()) {
                        return;
                    }

                    this.showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);

                    new UiHelper(this.getContext()).showToastSuccess(R.string.wifi_connect_tips_wifi_connect_success);

                    this.forwardConnect();
                });
    }

    /**
     * Builds the dialog from the fragment's current Context the first time a step needs it.
     */
    private WirelessHotspotConnectionDialog getConnectionDialog() {
        if (this.mConnectionDialog == null) {
            this.mConnectionDialog = new WirelessHotspotConnectionDialog(this.getContext());
        }
        return this.mConnectionDialog;
    }

    /**
     * Each step closes the previous one with a true result and opens the next, so steps must
     * arrive in this order: START_INIT, START_OPEN_WIFI_AP, START_WAIT_CONNECT, START_FINISH.
     */
    private void showConnectionStep(WirelessHotspotConnectionDialog.Step step) {
        switch (step) {
            case START_INIT:
                this.getConnectionDialog().show();
                this.getConnectionDialog().startInitStep();
                break;
            case START_OPEN_WIFI_AP:
                this.getConnectionDialog().stopInitStep(true);
                this.getConnectionDialog().startOpenWifiApStep();
                break;
            case START_WAIT_CONNECT:
                this.getConnectionDialog().stopOpenWifiApStep(true);
                this.getConnectionDialog().startWaitConnectStep();
                break;
            case START_FINISH:
                this.getConnectionDialog().stopWaitConnectStep(true);
                this.getConnectionDialog().startFinishStep();
                break;
            case DISMISS:
                // Checks the field rather than calling getConnectionDialog, so a dismissal before
                // any step never creates a dialog.
                if (this.mConnectionDialog != null) this.mConnectionDialog.dismiss();
                break;
        }
    }

    /**
     * True on API 25 (N_MR1) and above regardless of device, and on older versions only when the
     * device helper reports a manual connection.
     */
    public boolean isNeedOpenHotSpotUI() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 ||
                PhoneDeviceInfoHelper.getInstance().isNeedManualConnect();
    }

    /**
     * Needs API 26 (O) or above. A flag that was never saved reads as null and also counts as
     * needed, so only a stored Boolean.FALSE turns the settings screen off.
     */
    public boolean isNeedOpenHotSpotSettingsUI() {
        Boolean checkStatus = PreferenceSettings.getInstance()
                .obtainTargetInfo(WirelessHotspotConfig.IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI, Boolean.class);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                checkStatus != Boolean.FALSE;
    }

    /**
     * The box is reached at the gateway address from the phone's current Wi-Fi DHCP data, on fixed
     * port 9988. The hotspot's stored SSID and key are what the box is told to join.
     */
    public void changeToWirelessHotspotMode(@NonNull Context context,
                                            @NonNull ExecuteConsumer<Boolean> onNext,
                                            @NonNull ExecuteConsumer<String> onError) {
        WifiHelper wifiHelper = new WifiHelper(context);
        DhcpInfo dhcpInfo = wifiHelper.getDhcpInfo();
        String ipAddr = NetworkUtils.intToInetAddress(dhcpInfo.gateway).getHostAddress();
        WifiApHelper wifiApHelper = new WifiApHelper(context);

        WifiLogger.getInstance().getLogWriter().writeLog("正在与诊断盒通信，发送热点信息");
        WifiConfiguration wifiApConfiguration = wifiApHelper.getWifiApConfiguration();
        String ssid = wifiApConfiguration.SSID;
        // The key is logged only as a masked placeholder, never in plain text.
        WifiLogger.getInstance().getLogWriter().writeLog(String.format(
                "[HOST=%s, PORT=%s, SSID=%s, preSharedKey=%s]", ipAddr, 9988, ssid, "******"));
        try {
            CarBoxSocketClient.Builder.create()
                    .setContext(context)
                    .setHost(ipAddr)
                    .setPort(9988)
                    .setResultAction((isSuccess) -> {
                        if (isSuccess) {
                            onNext.accept(isSuccess);
                        } else {
                            String tip = context
                                    .getResources()
                                    .getString(R.string.detection_wifi_tips_hotspot_information_setting_failed);
                            WifiLogger.getInstance().getLogWriter().writeLog(tip);
                            onError.accept(tip);
                        }
                    })
                    .setResultErrorAction((ex) -> {
                        String tip = context.getResources().getString(R.string.detection_wifi_tips_hotspot_information_sentting_failed);
                        WifiLogger.getInstance().getLogWriter().writeLog(tip);
                        WifiLogger.getInstance().getLogWriter().writeLog(ex.getLocalizedMessage());
                        onError.accept(tip);
                    })
                    .setSocketErrorAction((ex) -> {
                        String tip = context.getResources().getString(R.string.detection_wifi_tips_carbox_connection_failed);
                        WifiLogger.getInstance().getLogWriter().writeLog(tip);
                        WifiLogger.getInstance().getLogWriter().writeLog(ex.getLocalizedMessage());
                        onError.accept(tip);
                    }).build()
                    .start();
        } catch (CarBoxSocketClient.Builder.BuildException ex) {
            ex.printStackTrace();
            String tip = context.getResources().getString(R.string.detection_wifi_tips_carbox_connection_failed);
            WifiLogger.getInstance().getLogWriter().writeLog(tip);
            WifiLogger.getInstance().getLogWriter().writeLog(ex.getLocalizedMessage());
            try {
                onError.accept(tip);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Success and failure come only from the state listener: Enabled calls onNext(true), Disabled
     * calls onError, and any other state is ignored, so the caller waits until the access point
     * settles.
     */
    public void openWirelessHotspotMode(@NonNull Context context,
                                        @NonNull ExecuteConsumer<Boolean> onNext,
                                        @NonNull ExecuteConsumer<String> onError) {
        WifiApHelper wifiApHelper = new WifiApHelper(context);
        WifiConfiguration wifiApConfiguration = wifiApHelper.getWifiApConfiguration();
        WifiLogger.getInstance().getLogWriter().writeLog(String.format("开始开启WiFi热点[SSID=%s, preSharedKey=%s]",
                wifiApConfiguration.SSID, "******"));
        WifiApStateListener wifiApStateListener = new WifiApStateListener() {
            @Override
            public void onWifiApStateChanged(WifiApState currentState) {
                // Each consumer call sits in its own try so that an exception from the caller's
                // code cannot interrupt the logging that follows.
                if (currentState == WifiApState.Enabled) {
                    try {
                        onNext.accept(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    WifiLogger.getInstance().getLogWriter().writeLog("热点开启成功!");
                } else if (currentState == WifiApState.Disabled) {
                    String tip = context.getResources().getString(R.string.detection_wifi_tips_hotspot_open_failed);
                    try {
                        onError.accept(tip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    WifiLogger.getInstance().getLogWriter().writeLog(tip);
                }
            }

            @Override
            public void onWifiError(Throwable ex) {
                ex.printStackTrace();
                String tip = context.getResources().getString(R.string.detection_wifi_tips_hotspot_open_error);
                try {
                    onError.accept(tip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The stored SSID and key are applied first and then used again to switch the hotspot on,
        // with the same listener given to both calls.
        HotSpotManager hotspotManager = new HotSpotManager(context);
        isNeedOpenHotSpotSettingsUI();
        hotspotManager.setWifiApConfiguration(wifiApConfiguration.SSID, wifiApConfiguration.preSharedKey, wifiApStateListener);
        hotspotManager.turnOnWifiHotSpot(wifiApConfiguration.SSID, wifiApConfiguration.preSharedKey, wifiApStateListener);
    }

    /**
     * The timeout comes from getScanClientTimeout, so it uses the value saved in preferences or
     * the default of 30. A false from onClientConnected is reported as the box not being
     * connected, and onError as its IP not being found.
     */
    public void scanWirelessHotspotClient(Context context, ExecuteConsumer<Boolean> onNext, ExecuteConsumer<String> onError) {
        long timeout = getScanClientTimeout();
        WifiClientScanHelper.getInstance().startScanWifiClient(null, timeout, new WifiClientListener() {
            @Override
            public void onClientConnected(boolean isConnected) {
                if (isConnected) {
                    try {
                        onNext.accept(isConnected);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    WifiLogger.getInstance().getLogWriter().writeLog("诊断盒成功连接手机热点");
                } else {
                    String tip = context.getResources().getString(R.string.detection_wifi_tips_carbox_not_connected);
                    WifiLogger.getInstance().getLogWriter().writeLog(tip);
                    try {
                        onError.accept(tip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClientList(List<WifiClientScanResultEntity> clientList) {
                // The client list is only logged, one JSON line per entry; a null list logs
                // nothing and has no effect on the flow.
                if (clientList != null) {
                    WifiLogger.getInstance().getLogWriter().writeLog("WiFi热点客户端列表：");
                    for (WifiClientScanResultEntity entity : clientList) {
                        WifiLogger.getInstance().getLogWriter().writeLog(GsonConvertFactory.getInstance().toJson(entity));
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                String tip = context.getResources().getString(R.string.detection_wifi_tips_cannot_get_carbox_ip);
                try {
                    onError.accept(tip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WifiLogger.getInstance().getLogWriter().writeLog(tip);
                WifiLogger.getInstance().getLogWriter().writeLog(ex.getLocalizedMessage());
            }
        });
    }

    /**
     * Routes to the detection menu, then finishes the host activity so that the hotspot screens do
     * not stay on the back stack.
     */
    public void forwardConnect() {
        String routerName = RouterControllerBridge.RouterNameHelper.get_detection_menu();

        RouterWrapper.newBuilder(this.mFragment)
                .setRouterName(routerName)
                .build()
                .start();

        this.mFragment.getActivity().finish();
    }

    /**
     * Passes the data model's name rules and name list, with the candidate name, to
     * StringUtils.matchNameOnList and returns its result.
     */
    public boolean isValidWifi(String wifiName) {
        return StringUtils.matchNameOnList(
                this.mDataModel.getWifiNameRules(),
                this.mDataModel.getWifiNames(),
                wifiName);
    }
}
