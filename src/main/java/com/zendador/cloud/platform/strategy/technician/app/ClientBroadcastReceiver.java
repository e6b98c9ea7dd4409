/*
 * Turns Wi-Fi system broadcasts into client events. For each accepted action it reads the current
 * Wi-Fi state and connection info from WifiManager. It posts the parsed Wi-Fi state on state
 * changes, and posts supplicant states only for authenticating, completed and disconnected.
 * ClientApplication builds its IntentFilter from ACTIONS, which also gates onReceive.
 */
package com.zendador.cloud.platform.strategy.technician.app;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;

import java.util.Arrays;
import java.util.List;

public class ClientBroadcastReceiver extends BroadcastReceiver {
    public static final String WIFI_UPDATE_CONNECTION_INFO_ACTION = "com.vendor.action.wifi.UPDATE_CONNECTION_INFO";
    /**
     * Fixed-size list from Arrays.asList. The vendor connection-info action is accepted but posts
     * no event in onReceive.
     */
    public static final List<String> ACTIONS = Arrays.asList(
            WifiManager.WIFI_STATE_CHANGED_ACTION,
            WifiManager.SUPPLICANT_STATE_CHANGED_ACTION,
            WIFI_UPDATE_CONNECTION_INFO_ACTION
    );

    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions outside the list are ignored, so a broadcast delivered to this receiver under
        // another filter does nothing.
        if (!ACTIONS.contains(action)) {
            return;
        }
        // State and connection info are read for every accepted action, even when that action then
        // posts nothing.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int wifiState = wifiManager.getWifiState();
        WifiState state = WifiState.parseState(wifiState);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        SupplicantState supplicantState = wifiInfo.getSupplicantState();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            ClientEvent.wifiStateChanged().post(state);
        }
        if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            // Every supplicant state is printed, but only the three checked below are posted, so
            // states such as SCANNING are dropped.
            System.out.println("SupplicantState#" + supplicantState.name());
            if (supplicantState == SupplicantState.AUTHENTICATING) {
                ClientEvent.wifiSupplicantStateChanged().post(supplicantState);
            }
            if (supplicantState == SupplicantState.COMPLETED) {
                ClientEvent.wifiSupplicantStateChanged().post(supplicantState);
            }
            if (supplicantState == SupplicantState.DISCONNECTED) {
                ClientEvent.wifiSupplicantStateChanged().post(supplicantState);
            }
        }
    }

    private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
    private static final String DEFAULT_WIFI_SSID = "<unknown ssid>";

}
