/*
 * Decides whether the phone is on a Wi-Fi network whose name matches a configured rule. isDualWiFi
 * checks the radio with isWiFiEnabled, reads the network name with getWIFIInfo, and tests that
 * name against the first rule from StrategyConfig.
 */
package com.zendador.cloud.platform.syh.app.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WiFiConnectionUtil {
    public static boolean isDualWiFi(Context context) {
        boolean isWiFiEnabled = WiFiConnectionUtil.isWiFiEnabled(context);
        if (isWiFiEnabled) {
            String wifiSSid = WiFiConnectionUtil.getWIFIInfo(context);
            String wifiRegular  = StrategyConfig.getInstance().wifiNameRules();
            if (wifiRegular == null || wifiRegular.isEmpty()){
                return false;
            }
            // Only the first comma-separated entry is compiled, and find accepts a partial match.
            // With rules "^Box_,Lab" and the name "Box_12", the result is true. A rule string of
            // only commas splits to an empty array and gives false. An entry that is not a valid
            // regex makes Pattern.compile throw.
            String regularList[] = wifiRegular.split(",");
            if (regularList.length > 0) {
                Pattern pattern = Pattern.compile(regularList[0]);
                Matcher matcher = pattern.matcher(wifiSSid);
                return matcher.find();
            }
        }
        return false;
    }

    public static boolean isWiFiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager == null){
            return false;
        }
        return wifiManager.isWifiEnabled();
    }

    /**
     * 获得Wifi Name
     */
    public static String getWIFIInfo(Context context) {
        context = context.getApplicationContext();

        // From API 24 on, the name comes from the Wi-Fi connection info; below that, it comes from
        // the active network's extra info. Surrounding quotes are removed, so "Home" with quotes
        // becomes Home. When nothing is found, "unknown id" is returned, and isDualWiFi still
        // matches the rule against that text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo wifiInfo = wm.getConnectionInfo();
                return wifiInfo.getSSID().replace("\"","");
            }
        } else {
            ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo network= mConnectivityManager.getActiveNetworkInfo();
                if(network!=null && network.isConnected() && network.getExtraInfo() != null) {
                    return network.getExtraInfo().replace("\"","");
                }
            }
        }
        return "unknown id";
    }
}
