package com.zendador.cloud.platform.strategy.technician.helper;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Waits for the phone to get an IP address on the Wi-Fi network it just joined (DHCP can take a
 * few seconds after the connection is reported).
 */
public final class IpAddressHelper {

    /**
     * How often the address is checked and how many times before giving up.
     */
    private static final long CHECK_INTERVAL_MILLIS = 500;
    private static final int CHECK_TIMES = 10;

    private IpAddressHelper() {
    }

    /**
     * Checks on a background thread, up to {@link #CHECK_TIMES} times, whether the Wi-Fi connection
     * has an IP address, and tells the consumer true as soon as it has one, or false when it never
     * got one.
     */
    public static void checkIpAddress(Context context, ExecuteConsumer<Boolean> consumer) {
        final Context appContext = context.getApplicationContext();
        Observable.intervalRange(0, CHECK_TIMES, 0, CHECK_INTERVAL_MILLIS, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(n -> hasIpAddress(appContext))
                .takeUntil(hasAddress -> hasAddress)
                .last(false)
                .onErrorReturnItem(false)
                .subscribe(consumer);
    }

    /**
     * True when the current Wi-Fi connection has a non-zero IPv4 address.
     */
    public static boolean hasIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null && wifiInfo.getIpAddress() != 0;
    }
}
