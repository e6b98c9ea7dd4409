/*
 * Static helpers around WifiManager and the kernel ARP table. connectCarBoxWiFi passes the SSID,
 * the password, WPA2 mode and the listener to a new WifiHelper's connectWifi. Other methods report
 * whether Wi-Fi is on, list neighbour IPs, fetch the hotspot configuration through WifiApUtils, or
 * format an int address as text.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.WifiApUtils;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiConnectListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class WifiConnectManager {
    private static final String TAG = "WifiConnectManager";

    private static final int PORT = 9988;

    private static final long GAIN_IP_TIMEOUT = 20 * 1000;

    public static void isAvailableWiFi(Context context, String ssid){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> wifiList = wifiManager.getScanResults();
        for (ScanResult result : wifiList) {
            result.SSID.equals(ssid);
        }
    }

    public static boolean isWifiEnabled(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public static void connectCarBoxWiFi(Context context, String ssid, String password, WifiConnectListener wifiConnectListener){
        WifiHelper wifiConnectHelper = new WifiHelper(context);
        wifiConnectHelper.connectWifi(ssid, password, WifiHelper.SecurityMode.WPA2, wifiConnectListener);
    }

    /**
     * Returns the IP column of each /proc/net/arp row with at least four fields, skipping the
     * header line. A read error returns the addresses gathered so far, and a missing file an empty
     * list. The finally block closes the reader in both cases.
     */
    public static ArrayList<String> getConnectedIP(){
        ArrayList<String> deviceNumbers = new ArrayList<>();
        BufferedReader reader = null;
        try{
            reader = new BufferedReader(new FileReader("/proc/net/arp"));
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null){
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 4){
                    String ip = splitted[0];
                    deviceNumbers.add(ip);
                }
            }
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return deviceNumbers;
    }

    public static WifiConfiguration getWifiAPInfo(Context context) {
        return WifiApUtils.getWifiAPInfo(context);
    }

    public static String getHostAddress(int ipAddress) {
        try {
            return NetworkUtils.intToInetAddress(ipAddress).getHostAddress();
        } catch (Exception e) {
            return "0.0.0.0";
        }
    }
}
