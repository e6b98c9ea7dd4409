/*
 * Drives a device Wi-Fi access point through hidden WifiManager and ConnectivityManager calls
 * reached by reflection: it builds or merges a WifiConfiguration, can store it, starts or stops
 * the hotspot, and reports progress to a single WifiApStateListener. A caller typically prepares a
 * configuration, may store it with setWifiApConfiguration, then calls turnOnWifiHotSpot. That
 * method switches Wi-Fi off, may enable the access point, and registers an inner broadcast
 * receiver. The receiver relays AP state broadcasts to the listener in mWifiApStateListener and
 * unregisters itself once the hotspot reports Enabled. In the configure and turn-on paths,
 * reflection failures are sent to the listener's onWifiError instead of being thrown. Other
 * helpers open the system tethering settings screen or test the API level.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.strategy.technician.helper.PhoneDeviceInfoHelper;
import com.zendador.cloud.platform.strategy.technician.helper.WifiLogger;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiApStateListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * Each instance holds one receiver and one listener slot, so a second turn-on or configure call on
 * the same instance replaces the listener from the first.
 */
public class HotSpotManager {

    public static final String TAG = "HotSpotManager";

    /**
     * Zero is passed as the tethering type to both hidden tethering calls, and a startTethering
     * result code of zero is what the ResultReceiver treats as success.
     */
    public static final int TETHERING_WIFI = 0;
    public static final int TETHER_ERROR_NO_ERROR = 0;

    private Context mContext = null;
    private WifiManager mWifiManager;
    private WifiHotspotStateReceiver mWifiHotspotStateReceiver;
    private WifiApStateListener mWifiApStateListener;
    private Lock mLock;
    private Condition mCondition;

    /**
     * The Context is kept for registering the receiver, starting settings activities and looking
     * up ConnectivityManager; the receiver is created once here and reused by every turn-on call.
     */
    public HotSpotManager(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifiHotspotStateReceiver = new WifiHotspotStateReceiver();
    }

    /**
     * getMethod searches public methods, inherited ones included, by exact parameter types on the
     * runtime class, and throws NoSuchMethodException when the running platform has no such
     * method.
     */
    private static Method getTargetMethod(final Object targetObj, String methodName, Class<?>... parameterTypes) throws java.lang.NoSuchMethodException {
        Method method = targetObj.getClass().getMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * getDeclaredField only sees fields declared on the object's exact runtime class; a field
     * inherited from a superclass is not found and NoSuchFieldException is thrown.
     */
    private static Field getTargetField(final Object targetObj, String indexName) throws NoSuchFieldException {
        Field field = targetObj.getClass().getDeclaredField(indexName);
        field.setAccessible(true);
        return field;
    }

    /**
     * Builds a fresh configuration from the arguments alone, setting fixed bits in the auth,
     * protocol and cipher bitsets plus one key-management bit; nothing is read from the device,
     * unlike getDefaultHotSpotConfiguration.
     */
    public static WifiConfiguration createHotSpotConfiguration(String ssid, String password) {
        int type = KeyMgmt.WPA2_PSK;
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        config.preSharedKey = password;
        config.allowedAuthAlgorithms.set(0);
        config.allowedProtocols.set(1);
        config.allowedProtocols.set(0);
        // Looks up the platform's index for "WPA2_PSK" and falls back to the local
        // KeyMgmt.WPA2_PSK when the name is absent.
        for (int i = 0; i < WifiConfiguration.KeyMgmt.strings.length; i++) {
            if (WifiConfiguration.KeyMgmt.strings[i].equals("WPA2_PSK")) {
                type = i;
                break;
            }
        }
        // Only the chosen index is set; for example, if the platform list has "WPA2_PSK" at
        // position 4, bit 4 is set, and if the name is absent the local fallback 4 is used.
        config.allowedKeyManagement.set(type);
        config.allowedPairwiseCiphers.set(2);
        config.allowedPairwiseCiphers.set(1);
        config.allowedGroupCiphers.set(3);
        config.allowedGroupCiphers.set(2);
        return config;
    }

    /**
     * Disables Wi-Fi only when it is currently on; if it is already off, the call only writes the
     * log entry.
     */
    @SuppressLint("MissingPermission")
    private void closeWifi() {
        WifiLogger.getInstance().getLogWriter().writeLog(TAG, "closeWifi");
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    /**
     * Tries the TetherSettings component first. On any exception it retries the
     * Settings$TetherSettingsActivity component with FLAG_ACTIVITY_NEW_TASK, and only if both fail
     * does it throw a new ActivityNotFoundException without the original cause.
     */
    public void openHotSpotUI() throws ActivityNotFoundException {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TetherSettings"));
            intent.setAction(Intent.ACTION_VIEW);
            mContext.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                // The first attempt sets no NEW_TASK flag, so launching from a non-activity
                // Context fails there and lands in this branch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$TetherSettingsActivity"));
                mContext.startActivity(intent);
            } catch (Exception e1) {
                throw new ActivityNotFoundException();
            }
        }
    }

    /**
     * Reads the saved AP configuration through the hidden getWifiApConfiguration. Both a
     * reflection error (which is logged) and a null result are replaced by an empty
     * WifiConfiguration, so this method never returns null.
     */
    public WifiConfiguration getDefaultHotSpotConfiguration() {
        WifiConfiguration config = null;
        try {
            final Method targetMethod = getTargetMethod(mWifiManager, "getWifiApConfiguration");
            targetMethod.setAccessible(true);
            config = (WifiConfiguration) targetMethod.invoke(mWifiManager);
        } catch (Exception e) {
            Log.e(getClass().toString(), "getWifiApConfiguration", e);
        }
        // 不能正确获取热点设置信息的情况下，使用默认设置
        if (null == config) {
            config = new WifiConfiguration();
        }
        return config;
    }

    /**
     * Starts from the saved AP configuration and overwrites the name and key with the arguments,
     * so other saved settings such as ciphers are kept as they were.
     */
    public WifiConfiguration getDefaultHotSpotConfiguration(String ssid, String preSharedKey) {
        WifiConfiguration config = getDefaultHotSpotConfiguration();

        int securityType = KeyMgmt.WPA2_PSK;
        for (int i = 0; i < WifiConfiguration.KeyMgmt.strings.length; i++) {
            if (WifiConfiguration.KeyMgmt.strings[i].equals("WPA2_PSK")) {
                securityType = i;
                break;
            }
        }
        // The bitset is reset only when the WPA2_PSK bit is missing: with index 4, a saved set
        // holding only bit 0 becomes just bit 4, while a set holding bits 1 and 4 keeps both.
        if (!config.allowedKeyManagement.get(securityType)) {
            config.allowedKeyManagement.clear();
            config.allowedKeyManagement.set(securityType);
        }

        config.SSID = ssid;
        config.preSharedKey = preSharedKey;

        return config;
    }

    /**
     * True from API 25 up; the method only tests the level and opens nothing itself.
     */
    public boolean isNeedOpenHotSpotUI(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    /**
     * True from API 26 up, one level above isNeedOpenHotSpotUI.
     */
    public boolean isNeedOpenHotSpotSettingsUI(){
        return Build.VERSION.SDK_INT >=Build.VERSION_CODES.O;
    }

    /**
     * 设置热点名称与密码
     */
    public void setWifiApConfiguration(String ssid, String preSharedKey, final WifiApStateListener listener) {

        // Above API 25 it returns before storing the listener or logging, so on those versions the
        // listener passed here never hears anything.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) return; //仅在N_MR1及以下执行

        WifiLogger.getInstance().getLogWriter().writeLog(TAG, String.format("setWifiApConfiguration(SSID, preSharedKey)", ssid, preSharedKey));

        // Overwrites any listener stored earlier; the receiver reads this same field when
        // broadcasts arrive.
        mWifiApStateListener = listener;

        WifiConfiguration config = getDefaultHotSpotConfiguration(ssid,preSharedKey);

        try {
            // Every failure below reports to the listener and returns, so the read-back after this
            // block runs only after a successful store.
            final Method targetMethod = getTargetMethod(mWifiManager, "setWifiApConfiguration",WifiConfiguration.class);
            targetMethod.invoke(mWifiManager, config);
        } catch (java.lang.NoSuchMethodException e) {
            Exception again =  new Exception(e);
            ThrowableExtension.printStackTrace(again);
            if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(again);

            WifiLogger.getInstance().getLogWriter().writeLog(TAG, again.getLocalizedMessage());
            return;
        } catch (InvocationTargetException e) {

            Exception again =  new Exception(e);
            ThrowableExtension.printStackTrace(again);
            if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(again);

            WifiLogger.getInstance().getLogWriter().writeLog(TAG, again.getLocalizedMessage());
            return;
        } catch (IllegalAccessException e) {
            Exception again =  new Exception(e);
            ThrowableExtension.printStackTrace(again);
            if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(again);

            WifiLogger.getInstance().getLogWriter().writeLog(TAG, again.getLocalizedMessage());
            return;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(e);

            WifiLogger.getInstance().getLogWriter().writeLog(TAG, e.getLocalizedMessage());
            return;
        }

        // The configuration is read back only to log its SSID; a failure here is printed but not
        // reported to the listener.
        try{
            WifiConfiguration configuration = getWifiAPInfo(mContext);
            Log.i(TAG,"ID:" + configuration.SSID);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Unlike getDefaultHotSpotConfiguration, this lets every exception propagate and returns the
     * raw result of the hidden call with no substitute for null.
     */
    public static WifiConfiguration getWifiAPInfo(Context context) throws Exception {

        //得到wifiManager 对象
        WifiManager mWifiManager =  (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        Method method      = mWifiManager.getClass().getMethod("getWifiApConfiguration");
        return (WifiConfiguration) method.invoke(mWifiManager);

    }


    public void turnOnWifiHotSpot(String ssid, String preSharedKey, final WifiApStateListener listener) {

        WifiLogger.getInstance().getLogWriter().writeLog(TAG, String.format("turnOnWifiHotSpot(SSID, preSharedKey)", ssid, preSharedKey));

        mWifiApStateListener = listener;

        // Wi-Fi is switched off first on every call, before any access-point call is attempted.
        closeWifi();
        // The hidden enable call runs only up to API 24 and only when PhoneDeviceInfoHelper does
        // not ask for a manual connection; otherwise no AP call is made here and only the receiver
        // is registered.
        if (!PhoneDeviceInfoHelper.getInstance().isNeedManualConnect() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            try {
                // Any failure here reports to the listener and returns before the receiver is
                // registered, so no state callbacks follow an error.
                setWifiApEnabled(null, true);
            } catch (java.lang.NoSuchMethodException e) {
                Exception again =  new Exception(e);
                ThrowableExtension.printStackTrace(again);
                if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(again);
                WifiLogger.getInstance().getLogWriter().writeLog(TAG, again.getLocalizedMessage());
                return;
            } catch (InvocationTargetException e) {

                Exception again =  new Exception(e);
                ThrowableExtension.printStackTrace(again);
                if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(again);
                WifiLogger.getInstance().getLogWriter().writeLog(TAG, again.getLocalizedMessage());
                return;
            } catch (IllegalAccessException e) {
                Exception again =  new Exception(e);
                ThrowableExtension.printStackTrace(again);
                if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(again);
                WifiLogger.getInstance().getLogWriter().writeLog(TAG, again.getLocalizedMessage());
                return;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(e);
                WifiLogger.getInstance().getLogWriter().writeLog(TAG, e.getLocalizedMessage());
                return;
            }
        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiHotspotStateReceiver.WIFI_AP_STATE_CHANGED_ACTION);
            // The flag is set before registration so that even the first broadcast is filtered as
            // a turn-on, which means Disabled states are not passed to the listener.
            mWifiHotspotStateReceiver.enableWifiHotspot(true);
            mContext.registerReceiver(mWifiHotspotStateReceiver, intentFilter);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
            if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(ex);
        }

    }

    /**
     * Follows the same flow as turnOnWifiHotSpot but always tries to start the AP: from API 26 it
     * uses startTethering with a result callback, and below that setWifiApEnabled. It also catches
     * the extra reflection exceptions that startTethering declares.
     */
    @Deprecated
    public void turnOnWifiHotSpotOld(String ssid, String preSharedKey, final WifiApStateListener listener) {

        WifiLogger.getInstance().getLogWriter().writeLog(TAG, String.format("turnOnWifiHotSpot(SSID, preSharedKey)", ssid, preSharedKey));

        mWifiApStateListener = listener;

        closeWifi();

        WifiConfiguration	config = getDefaultHotSpotConfiguration();

        // Adds the local index 4 without clearing other key-management bits, unlike the
        // two-argument getDefaultHotSpotConfiguration, which looks the index up on the platform
        // and may clear the set.
        if(!config.allowedKeyManagement.get(KeyMgmt.WPA2_PSK)){
            config.allowedKeyManagement.set(KeyMgmt.WPA2_PSK);//设置加密类型
        }

        config.SSID = ssid;
        config.preSharedKey = preSharedKey;

        try {
            WifiLogger.getInstance().getLogWriter().writeLog(TAG,"SDK_INT=" + Build.VERSION.SDK_INT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Success is deliberately empty here, so a started hotspot is reported only
                // through the receiver registered below; a non-zero result code reaches the
                // listener as a RuntimeException.
                startTethering(config, new OnStartTetheringCallback() {
                    @Override
                    public void onTetheringSuccess() {

                    }

                    @Override
                    public void onTetheringFailure() {
                        if(mWifiApStateListener!=null){
                            mWifiApStateListener.onWifiError(new RuntimeException("热点开启失败"));
                        }
                        WifiLogger.getInstance().getLogWriter().writeLog(TAG,"热点开启失败");
                    }
                });
            } else {
                setWifiApEnabled(config, true);
            }
        } catch (java.lang.NoSuchMethodException e) {
            Exception again =  new Exception(e);
            ThrowableExtension.printStackTrace(again);
            if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(again);
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, again.getLocalizedMessage());
            return;
        } catch (InvocationTargetException e) {

            Exception again =  new Exception(e);
            ThrowableExtension.printStackTrace(again);
            if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(again);
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, again.getLocalizedMessage());
            return;
        } catch (IllegalAccessException e) {
            Exception again =  new Exception(e);
            ThrowableExtension.printStackTrace(again);
            if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(again);
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, again.getLocalizedMessage());
            return;
        } catch (ClassNotFoundException other) {
            Exception again =  new Exception(other);
            ThrowableExtension.printStackTrace(again);
            if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(again);
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, again.getLocalizedMessage());
            return;
        } catch (NoSuchFieldException other) {
            Exception again =  new Exception(other);
            ThrowableExtension.printStackTrace(again);
            if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(again);
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, again.getLocalizedMessage());
            return;
        } catch (Exception other) {
            ThrowableExtension.printStackTrace(other);
            if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(other);
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, other.getLocalizedMessage());
            return;
        }
        // Reached only when the start call returned without throwing; the asynchronous tethering
        // result arrives afterwards through the callback above.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiHotspotStateReceiver.WIFI_AP_STATE_CHANGED_ACTION);
            mWifiHotspotStateReceiver.enableWifiHotspot(true);
            mContext.registerReceiver(mWifiHotspotStateReceiver, intentFilter);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
            if (null != mWifiApStateListener) mWifiApStateListener.onWifiError(ex);
        }
    }

    /**
     * Uses stopTethering from API 26 and setWifiApEnabled(null, false) below that; reflection
     * errors are only printed and are never given to the listener.
     */
    public void turnOffWifiHotSpot(){
        WifiLogger.getInstance().getLogWriter().writeLog(TAG, "turnOffWifiHotSpot");
        try {
            WifiLogger.getInstance().getLogWriter().writeLog(TAG,"SDK_INT=" + Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopTethering();
            } else {
                setWifiApEnabled(null, false);
            }
        } catch (java.lang.NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * First stores wifiConfig as the AP configuration, then reads the private mService object
     * inside ConnectivityManager and calls its startTethering(int, ResultReceiver, boolean) with
     * type 0 and true. An exception from any step propagates to the caller.
     */
    public void startTethering(WifiConfiguration wifiConfig, final OnStartTetheringCallback callback) throws NoSuchMethodException, NoSuchFieldException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {
        //热点配置
        final Method setConfigMethod= getTargetMethod(mWifiManager,"setWifiApConfiguration", WifiConfiguration.class);
        setConfigMethod.invoke(mWifiManager, wifiConfig);

        ConnectivityManager mConnectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Because getTargetField uses getDeclaredField, this works only if mService is declared
        // directly on the runtime class returned by getSystemService.
        Field mServiceField = getTargetField(mConnectivityManager,"mService");
        Object mIConnectivityManagerObj = mServiceField.get(mConnectivityManager);
        Class mIConnectivityManagerCls = Class.forName(mIConnectivityManagerObj.getClass().getName());
        final Method startTetheringMethod = mIConnectivityManagerCls.getMethod("startTethering", Integer.TYPE, ResultReceiver.class, Boolean.TYPE);
        if(startTetheringMethod!=null){
            //开启数据热点
            startTetheringMethod.invoke(mIConnectivityManagerObj, TETHERING_WIFI, new ResultReceiver(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.d(TAG, msg.toString());
                }
            }) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    // Result code 0 calls onTetheringSuccess; any other code, for example 1, calls
                    // onTetheringFailure.
                    if(resultCode==TETHER_ERROR_NO_ERROR){
                        callback.onTetheringSuccess();
                    }else{
                        callback.onTetheringFailure();
                    }
                }
            },true);
        }else{
            throw new  NoSuchMethodException("startTetheringMethod is null");
        }

    }

    /**
     * Unlike startTethering, this calls stopTethering(int) on the ConnectivityManager object
     * itself rather than on its inner service, passing type 0.
     */
    public void stopTethering() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        ConnectivityManager mConnectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final Method stopTetheringMethod = getTargetMethod(mConnectivityManager,"stopTethering",int.class);
        if(stopTetheringMethod!=null){
            //去停用数据热点
            stopTetheringMethod.invoke(mConnectivityManager,TETHERING_WIFI);
        }else{
            throw new  NoSuchMethodException("stopTetheringMethod is null");
        }

    }

    /**
     * A local table of key-management names and indexes. In this file only WPA2_PSK is read: as
     * the fallback index when the platform list lacks that name, and as the fixed index in
     * turnOnWifiHotSpotOld.
     */
    private static class KeyMgmt {
        private KeyMgmt() { }
        public static final String varName = "key_mgmt";
        public static final int WPA2_PSK = 4;
        public static final String strings[] = {"NONE", "WPA_PSK", "WPA_EAP", "IEEE8021X", "WPA2_PSK", "OSEN"};
        public static final int NONE = 0;
        public static final int WPA_PSK = 1;
        public static final int WPA_EAP = 2;
        public static final int IEEE8021X = 3;
        public static final int OSEN = 5;
    }

    /**
     * Invokes the hidden setWifiApEnabled(WifiConfiguration, boolean) without forwarding the
     * configuration parameter. The platform's Boolean result is only logged, so callers cannot
     * tell from this method whether the switch took effect.
     */
    public void setWifiApEnabled(WifiConfiguration configuration, boolean enable) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        final Method targetMethod = getTargetMethod(mWifiManager, "setWifiApEnabled", WifiConfiguration.class, boolean.class);
        // 始终使用系统当前保存的热点配置
        Boolean result = (Boolean) targetMethod.invoke(mWifiManager, null, enable);

        Log.d(TAG, " setWifiApEnabled() ## return " + result);
        WifiLogger.getInstance().getLogWriter().writeLog(TAG, " setWifiApEnabled() ## return " + result);
    }

    /**
     * As a non-static inner class it reads the outer mWifiApStateListener and mContext when each
     * broadcast arrives, so a listener replaced after registration receives later states.
     */
    private class WifiHotspotStateReceiver extends BroadcastReceiver {

        public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

        /**
         * Set to true by both turn-on paths; it selects which state onReceive keeps from the
         * listener.
         */
        private boolean enableWifiHotspot;

        public void enableWifiHotspot(boolean enable) {
            enableWifiHotspot = enable;
        }

        public WifiHotspotStateReceiver() {

        }

        final static String EXTRA_WIFI_AP_STATE = "wifi_state";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WIFI_AP_STATE_CHANGED_ACTION)) {
                // When the intent has no state extra, 14 is parsed instead; what that maps to is
                // decided by WifiApState.parseState.
                int state = intent.getIntExtra(EXTRA_WIFI_AP_STATE, 14);
                WifiApState apState = WifiApState.parseState(state);
                WifiLogger.getInstance().getLogWriter().writeLog(TAG, String.format("WifiApState[state=%s, desc=%s]", apState.getState(), apState.getDesc()));
                if (null != mWifiApStateListener) {
                    // During a turn-on a Disabled state is logged but not forwarded; otherwise an
                    // Enabled state is held back; every other state passes through whenever a
                    // listener is set.
                    if (enableWifiHotspot) {
                        if (apState != WifiApState.Disabled)
                            mWifiApStateListener.onWifiApStateChanged(apState);
                    } else {
                        if (apState != WifiApState.Enabled)
                            mWifiApStateListener.onWifiApStateChanged(apState);
                    }
                }
                // Unregisters on the first Enabled broadcast even when no listener is set;
                // unregistering an already removed receiver throws IllegalArgumentException, which
                // this catch absorbs.
                if (apState == WifiApState.Enabled) {
                    try {
                        mContext.unregisterReceiver(this);
                    } catch (Exception ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                }
            }
        }
    }

}
