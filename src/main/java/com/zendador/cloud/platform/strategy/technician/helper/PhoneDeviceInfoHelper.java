package com.zendador.cloud.platform.strategy.technician.helper;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * What the phone can do for the car box connection. Phones whose system does not let an app
 * switch the portable hotspot on need the user to do it by hand ("manual connect").
 */
public final class PhoneDeviceInfoHelper {

    private static final String TAG = "PhoneDeviceInfoHelper";

    private static volatile PhoneDeviceInfoHelper mInstance;

    private Boolean mNeedManualConnect;

    private PhoneDeviceInfoHelper() {
    }

    public static PhoneDeviceInfoHelper getInstance() {
        if (mInstance == null) {
            synchronized (PhoneDeviceInfoHelper.class) {
                if (mInstance == null) {
                    mInstance = new PhoneDeviceInfoHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * True when the system offers no WifiManager.setWifiApEnabled(WifiConfiguration, boolean), so
     * the hotspot cannot be switched on by the app. Worked out once and kept.
     */
    public boolean isNeedManualConnect() {
        if (mNeedManualConnect == null) {
            boolean need;
            try {
                WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                need = false;
            } catch (NoSuchMethodException e) {
                need = true;
            }
            mNeedManualConnect = need;
        }
        return mNeedManualConnect;
    }

    /**
     * The phone's maker, model and Android version with the manual-connect decision, one line.
     */
    private String getPhoneDeviceInfo() {
        return "PhoneDevice[manufacturer=" + Build.MANUFACTURER
                + ", brand=" + Build.BRAND
                + ", model=" + Build.MODEL
                + ", sdk=" + Build.VERSION.SDK_INT
                + ", release=" + Build.VERSION.RELEASE
                + ", needManualConnect=" + isNeedManualConnect() + "]";
    }

    /**
     * Writes the phone's device info to the Wi-Fi log on a background thread, so every Wi-Fi and
     * hotspot log that is sent for support states which phone it came from.
     */
    public void uploadPhoneDevice() {
        Completable.fromAction(() -> WifiLogger.getInstance().getLogWriter().writeLog(TAG, getPhoneDeviceInfo()))
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe();
    }
}
