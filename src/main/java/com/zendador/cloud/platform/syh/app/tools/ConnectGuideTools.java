/*
 * Shows the guidance dialogs that come before connecting to the box, and calls the listener's
 * connect() once the user gets past the last dialog shown. The flow starts in showGuide. It may
 * first show a tips dialog. If Wi-Fi scan permission is missing it shows a location guide.
 * Otherwise it shows a hotspot guide when a version or connection-state test passes, and connects
 * directly when it fails. All steps share the ConnectConfigEntity read in the constructor, and
 * only showGuide writes its version number back to storage. showConnectBoxTips is a separate path
 * that goes from the tips dialog straight to connect().
 */
package com.zendador.cloud.platform.syh.app.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.syh.app.business.api.domain.ConnectConfigEntity;
import com.zendador.cloud.platform.syh.app.widget.ConnectBoxTipsDialog;
import com.zendador.cloud.platform.syh.app.widget.LocationSettingDialog;
import com.zendador.cloud.platform.syh.app.widget.WifiApSettingDialog;

/**
 * Description：<连接盒引导><br>
 */
public class ConnectGuideTools {

    private Context context;
    private ConnectLisListener connectLisListener;
    private WifiApHelper wifiApHelper;
    private HotSpotManager mHotSpotManager;
    /**
     * Read from PreferenceSettings once, at construction, so the flags tested later reflect
     * storage at that moment plus this class's own changes.
     */
    private ConnectConfigEntity entity;

    public ConnectGuideTools(Context context, ConnectLisListener connectLisListener) {
        this.context = context;
        this.connectLisListener = connectLisListener;
        this.wifiApHelper = new WifiApHelper(context);
        mHotSpotManager = new HotSpotManager(context);
        this.entity = PreferenceSettings.getInstance().obtainTargetInfo(ConnectConfigEntity.class);
    }

    /**
     * 展示提示逻辑
     */
    public void showGuide() {
        // When this flag is set, the tips dialog is skipped and the checks run at once; otherwise
        // the same checks run only after the tips dialog reports it has finished.
        if (entity.isNotShowConnectTip()) {
            if (!PermissionRequestConfigs.checkWiFiScanPermission(context)) {
                showLocationSettingGuide();
            } else {
                // The hotspot guide needs Android 8.0 (API 26) or later, plus either a failed last
                // connection in online mode or a stored version that differs from the running
                // app's. Example: on API 29 with stored 0 and current 12, the versions differ, so
                // the guide shows and 12 is saved; the next call, after a successful connection,
                // goes straight to connect().
                if ((!entity.isConnectSuccess() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ClientSettingsAgency.INSTANCE.get_connection_mode()== ConnectionMode.ONLINE_CONNECTION_MODE)
                        || (entity.getVersionNumber() != getVersionCode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                    // Saving the current version before showing the dialog makes the
                    // version-mismatch case fire only once per installed version.
                    entity.setVersionNumber(getVersionCode());
                    PreferenceSettings.getInstance().saveTargetInfo(entity);
                    showWifiApGuide();
                } else {
                    connectLisListener.connect();
                }
            }
        } else {
            // build(true) here and build(false) in showConnectBoxTips are the only difference in
            // how the two tips dialogs are built.
            ConnectBoxTipsDialog dialog
                    = ConnectBoxTipsDialog.newBuilder(context)
                    .setOnTipsFinishListener(() -> {
                        if (!PermissionRequestConfigs.checkWiFiScanPermission(context)) {
                            showLocationSettingGuide();
                        } else {
                            if ((!entity.isConnectSuccess() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ClientSettingsAgency.INSTANCE.get_connection_mode()== ConnectionMode.ONLINE_CONNECTION_MODE)
                                    || (entity.getVersionNumber() != getVersionCode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                                entity.setVersionNumber(getVersionCode());
                                PreferenceSettings.getInstance().saveTargetInfo(entity);
                                showWifiApGuide();
                            } else {
                                connectLisListener.connect();
                            }
                        }
                    })
                    .build(true);
            dialog.show();
        }
    }

    /**
     * 展示位置信息开关操作
     */
    private void showLocationSettingGuide() {
        LocationSettingDialog dialog
                = LocationSettingDialog.newBuilder(context)
                .setOnClickListener(new LocationSettingDialog.OnClickListener() {
                    @Override
                    public void onSettingClick() {
                        // Only opens the system location settings; the flow goes on only when the
                        // user taps next.
                        Intent intent =new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onNextClick() {
                        // Same test as in showGuide, but the version number is not saved here, so
                        // a version mismatch is still counted the next time showGuide runs.
                        if ((!entity.isConnectSuccess() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ClientSettingsAgency.INSTANCE.get_connection_mode()== ConnectionMode.ONLINE_CONNECTION_MODE)
                                || (entity.getVersionNumber() != getVersionCode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                            showWifiApGuide();
                        } else {
                            connectLisListener.connect();
                        }
                    }
                }).build();
        dialog.show();
    }

    /**
     * 连接盒wifi提示
     */
    private void showWifiApGuide() {
        // The SSID of the device's current hotspot configuration is shown in the dialog and is
        // also the text copied to the clipboard.
        WifiConfiguration configuration =wifiApHelper.getWifiApConfiguration();
        WifiApSettingDialog dialog
                = WifiApSettingDialog.newBuilder(context,configuration.SSID)
                .setOnClickListener(new WifiApSettingDialog.OnClickListener() {
                    @Override
                    public void onSettingClick() {
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The SSID goes on the clipboard before the settings screen is opened, so
                        // it stays available for pasting even if that screen cannot be opened.
                        ClipData clipData = ClipData.newPlainText("SSID", configuration.SSID);
                        clipboardManager.setPrimaryClip(clipData);
                        try {
                            mHotSpotManager.openHotSpotUI();
                        } catch (Exception e) {
                            Toast.makeText(context, "无法跳转热点设置界面，请从系统设置进入手动把热点信息粘贴到系统设置内，再重新打开。", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNextClick() {
                        connectLisListener.connect();
                    }
                }).build();
        dialog.show();
    }

    /**
     * 展示连接盒提示
     */
    public void showConnectBoxTips() {
        // Skips the permission and hotspot checks; finishing the tips goes straight to connect().
        ConnectBoxTipsDialog dialog
                = ConnectBoxTipsDialog.newBuilder(context)
                .setOnTipsFinishListener(() -> {
                    connectLisListener.connect();
                })
                .build(false);
        dialog.show();
    }

    /**
     * 获取app当前的版本号
     */
    public int getVersionCode() {
        // Stays 0 if the package lookup fails, and 0 then differs from any stored nonzero version
        // in the showGuide test.
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Callback that the guidance flow ends in, where the caller starts the actual connection.
     */
    public interface ConnectLisListener{
        void connect();
    }
}
