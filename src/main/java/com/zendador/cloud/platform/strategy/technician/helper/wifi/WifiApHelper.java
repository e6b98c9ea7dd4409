/*
 * Controls the device's portable hotspot through reflective calls on WifiManager and lists the
 * clients attached to it. setWifiApEnabled picks a configuration and invokes the hidden setter.
 * When turning on it uses the stored name and key, and when turning off the system's current one.
 * It then registers the inner receiver, which passes state broadcasts on to the
 * WifiApStateListener given in that call. The static scanners read the kernel neighbour table,
 * either through the ip command or /proc/net/arp, and turn each row into a
 * WifiClientScanResultEntity. Instance methods share mContext, mWifiManager and one receiver per
 * helper, so unregisterReceiver() ends the listening that the last setWifiApEnabled call started.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.HotspotInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiApEntity;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiClientScanResultEntity;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiApStateListener;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WifiApHelper {

    private static final String TAG = "WifiApHelper";

    private static final int CONNECT_TIMEOUT = 30;

    private static final String DEFAULT_SSID = "WIFI_STATION_APP";
    private static final String DEFAULT_PASS = "1234567890.";

    private Context mContext = null;
    private WifiManager mWifiManager;
    /**
     * One receiver per helper, reused by every setWifiApEnabled call. It is removed by
     * unregisterReceiver() or by itself once the hotspot reports Enabled.
     */
    private WifiApStateReceiver mWifiApStateReceiver;
    private WifiApStateListener mWifiApStateListener;

    /**
     * Created lazily by scanWifiClientResults(); nothing else in this class assigns them.
     */
    private Lock mLock;
    private Condition mCondition;

    public WifiApHelper(Context context){
        mContext = context;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifiApStateReceiver = new WifiApStateReceiver();
    }

    /**
     * Static variant that needs no helper instance: it looks up the hidden getWifiApState by
     * reflection and maps its int through WifiApState.parseState. Any exception, including a null
     * service or a missing method, yields Failed.
     */
    public static WifiApState getWifiApState(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiApState wifiApState = null;
        try {
            Method method = wifiManager.getClass()
                    .getMethod("getWifiApState");
            int wifiState = (Integer) method.invoke(wifiManager);
            wifiApState = WifiApState.parseState(wifiState);
        } catch (Exception ignored) {
            wifiApState = WifiApState.Failed;
        }
        return wifiApState;
    }

    public static List<WifiClientScanResultEntity> getWifiClientScanResultsByCommand() {
        List<WifiClientScanResultEntity> list = new ArrayList<WifiClientScanResultEntity>();
        Process p = null;
        BufferedReader br = null;
        try {
            p = Runtime.getRuntime().exec("ip -4 neigh");
            p.waitFor();
            InputStream is = p.getInputStream();
            br = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = br.readLine()) != null) {
                String[] splitted = line.split(" +");
                if (splitted.length == 6) {
                    String ip = splitted[0];
                    boolean isSameSegment = isInRange(ip, "192.168.43.1/24");
                    if(!isSameSegment){
                        continue;
                    }
                    String mac = splitted[4];
                    String deviceType = splitted[5];
                    // The probe waits up to 15 seconds for each MAC-shaped row, so a scan with
                    // several unreachable neighbours can take that long per row.
                    if (mac.matches("..:..:..:..:..:..")) {
                        InetAddress inetAddress = InetAddress.getByName(splitted[0]);
                        inetAddress.isReachable(1000 * 15);
                    }
                    // Entities on this path carry only IP and MAC; hardware type, flags, mask and
                    // device are filled only by getWifiClientScanResults.
                    WifiClientScanResultEntity wifiClientInfoResult = new WifiClientScanResultEntity();
                    wifiClientInfoResult.setIpAddress(ip);
                    wifiClientInfoResult.setHardwareAddress(mac);
                    list.add(wifiClientInfoResult);
                }

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Closes the reader and destroys the process even when parsing threw, so neither
            // outlives the call.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return list;
    }

    /**
     * Parses /proc/net/arp, whose columns are IP address, HW type, Flags, HW address, Mask and
     * Device. Unlike the command variant it applies no subnet filter and accepts any row with four
     * or more fields.
     */
    public static List<WifiClientScanResultEntity> getWifiClientScanResults(){
        List<WifiClientScanResultEntity> list = new ArrayList<WifiClientScanResultEntity>();
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            // first line is the column header
            br.readLine();
            while ((line = br.readLine()) != null) {
                String[] splitted = line.split(" +");
                if (splitted.length >= 4) {
                    String ip = splitted[0];
                    String hw = splitted[1];
                    String flag = splitted[2];
                    String mac = splitted[3];
                    String mask = "";
                    String device = "";

                    // A row shorter than six fields throws here, and the empty catch keeps the row
                    // with mask and/or device left as empty strings instead of dropping it.
                    try {
                        mask = splitted[4];
                        device = splitted[5];
                    } catch (Exception exception) {

                    }

                    // As in the command variant, each MAC-shaped row may block up to 15 seconds.
                    if (mac.matches("..:..:..:..:..:..")) {
                        InetAddress inetAddress = InetAddress.getByName(splitted[0]);
                        inetAddress.isReachable(1000 * 15);
                    }
                    WifiClientScanResultEntity wifiClientInfoResult = new WifiClientScanResultEntity();
                    wifiClientInfoResult.setIpAddress(ip);
                    wifiClientInfoResult.setHardwareType(hw);
                    wifiClientInfoResult.setFlags(flag);
                    wifiClientInfoResult.setHardwareAddress(mac);
                    wifiClientInfoResult.setMask(mask);
                    wifiClientInfoResult.setDevice(device);
                    list.add(wifiClientInfoResult);
                }

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return list;
    }

    public static boolean isInRange(String ip, String cidr) {
        String[] ips = ip.split("\\.");
        int ipAddr = (Integer.parseInt(ips[0]) << 24)
                | (Integer.parseInt(ips[1]) << 16)
                | (Integer.parseInt(ips[2]) << 8)
                | Integer.parseInt(ips[3]);
        int type = Integer.parseInt(cidr.replaceAll(".*/", ""));
        int mask = 0xFFFFFFFF << (32 - type);
        String cidrIp = cidr.replaceAll("/.*", "");
        String[] cidrIps = cidrIp.split("\\.");
        int cidrIpAddr = (Integer.parseInt(cidrIps[0]) << 24)
                | (Integer.parseInt(cidrIps[1]) << 16)
                | (Integer.parseInt(cidrIps[2]) << 8)
                | Integer.parseInt(cidrIps[3]);
        return (ipAddr & mask) == (cidrIpAddr & mask);
    }

    /**
     * Returns each line of the dnsmasq lease file unchanged, one entry per line. If the file is
     * missing the list is empty; on a read error it holds the lines read so far.
     */
    public static List<String> getClientDeviceInfos() {
        List<String> list = new ArrayList<String>();
        try (BufferedReader br = new BufferedReader(new FileReader("/data/misc/dhcp/dnsmasq.leases"))) {
            String line;
            while ((line = br.readLine()) != null) {
                String[] splitted = line.split(" ");
                if (splitted.length > 4) {
                    String devicName = splitted[3];
                }
                list.add(line);
            }
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    /**
     * Swallows the IllegalArgumentException the platform throws for a receiver that is not
     * registered, so it may be called whether or not a hotspot change is pending.
     */
    public void unregisterReceiver(){
        if(mWifiApStateReceiver != null) {
            try {
                mContext.unregisterReceiver(mWifiApStateReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Each setWifiApEnabled call also replaces this listener with its own argument.
     */
    public void setWifiApStateListener(WifiApStateListener listener) {
        this.mWifiApStateListener = listener;
    }

    /**
     * Creates the lock and its condition on the first call only; later calls keep the same pair.
     */
    public void scanWifiClientResults(){
        if(this.mLock == null) {
            this.mLock = new ReentrantLock();
        }

        if(this.mCondition == null){
            this.mCondition = mLock.newCondition();
        }
    }

    /**
     * Instance variant that does not use parseState. It folds values of 10 and above down by 10
     * and then indexes WifiApState's constants by declaration order, so 13 and 3 both select the
     * fourth constant. An index past the last constant throws and, like any reflection failure, is
     * logged and returned as Failed.
     */
    public WifiApState getWifiApState(){
        try {
            Method method = getWifiManagerMethod("getWifiApState");
            int state = (Integer) method.invoke(mWifiManager);
            // Values from 10 up are mapped back onto the base state range
            if (state >= 10) {
                state = state - 10;
            }
            WifiApState[] states = WifiApState.class.getEnumConstants();
            return states[state];
        } catch (Exception e) {
            Log.e(this.getClass().toString(), "getWifiApState", e);
            return WifiApState.Failed;
        }
    }

    /**
     * Asks the hidden isWifiApEnabled first. If lookup or invocation fails it falls back to
     * comparing getWifiApState() with Enabled, which gives false when reflection is unavailable
     * because that method then returns Failed.
     */
    public boolean isWifiApEnabled() {
        try {
            Method method = getWifiManagerMethod("isWifiApEnabled");
            return (Boolean) method.invoke(mWifiManager);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return getWifiApState() == WifiApState.Enabled;
    }

    /**
     * Reads the hotspot configuration the system currently holds through the hidden
     * getWifiApConfiguration. It never returns null: a failed call or a null result gives a fresh
     * WifiConfiguration whose SSID and key are unset.
     */
    public WifiConfiguration getWifiApDefaultConfiguration(){
        Method method = null;
        WifiConfiguration wifiConfig = null;

        try {
            method = getWifiManagerMethod("getWifiApConfiguration");
            method.setAccessible(true);
            wifiConfig = (WifiConfiguration) method.invoke(mWifiManager);
        } catch (Exception e) {
            Log.e(this.getClass().toString(), "getWifiApConfiguration", e);
        }

        if(wifiConfig == null){
            wifiConfig = new WifiConfiguration();
        }
        
        return wifiConfig;
    }

    /**
     * Builds the configuration used to turn the hotspot on. If the stored HotspotInfoEntity is
     * absent or not marked as configured, name and key come from the persisted WifiApEntity and
     * the name is passed through getWifiApName. Otherwise the hotspot name and password from
     * HotspotInfoEntity are used as they are. Both paths set the WPA2_PSK bit.
     */
    public WifiConfiguration getWifiApConfiguration() {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        HotspotInfoEntity hotspotInfo = PreferenceSettings.getInstance().obtainTargetInfo(HotspotInfoEntity.class);
        if(hotspotInfo == null || !hotspotInfo.isConfig()) {
            WifiApEntity wifiApEntity = PreferenceSettings.getInstance().obtainTargetInfo(WifiApEntity.class);

            String apName;
            // An empty stored name is replaced by the SDK client id and saved at once, so later
            // calls reuse that name.
            if(Utils.isTextEmpty(wifiApEntity.getApName())) {
                apName = ZendaDorSDK.getClientId(mContext);
                wifiApEntity.setApName(apName);
                PreferenceSettings.getInstance().saveTargetInfo(wifiApEntity);
            }else{
                apName = wifiApEntity.getApName();
            }

            // The key is drawn once at random and kept beside the name; the box is told it with
            // the name, and the hotspot settings guide shows it.
            if(Utils.isTextEmpty(wifiApEntity.getApPassword())) {
                wifiApEntity.setApPassword(newApPassword());
                PreferenceSettings.getInstance().saveTargetInfo(wifiApEntity);
            }

            wifiConfig.SSID = getWifiApName(apName);
            wifiConfig.preSharedKey = wifiApEntity.getApPassword();
        }else{
            wifiConfig.SSID = hotspotInfo.getPortableHotspot();
            wifiConfig.preSharedKey = hotspotInfo.getPassword();
        }

        wifiConfig.allowedKeyManagement.set(KeyManagement.WPA2_PSK);

        return wifiConfig;
    }

    /**
     * Draws 12 characters with SecureRandom from a 32-symbol alphabet: a to z without l and o,
     * plus 2 to 9. That gives 32^12 = 2^60 possible keys.
     */
    private static String newApPassword() {
        String letters = "abcdefghijkmnpqrstuvwxyz23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            password.append(letters.charAt(random.nextInt(letters.length())));
        }
        return password.toString();
    }

    /**
     * Derives the SSID from the given id. A leading "ESP" or "OTECH_" is cut off, and "RXD_" is
     * prepended unless the remainder already starts with it. So "ESP12AB" becomes "RXD_12AB",
     * "OTECH_RXD_5" becomes "RXD_5", and "RXD_9" stays as it is.
     */
    public String getWifiApName(String targetMac){
        String wifiName = "";
        if(TextUtils.isEmpty(targetMac)){
            // An empty id becomes the application context's hash code in decimal. That value can
            // be negative, giving a name such as "RXD_-12345", and toUpperCase leaves digits and
            // the minus sign unchanged.
            targetMac = "" + mContext.getApplicationContext().hashCode();
            targetMac = targetMac.toUpperCase();
        }

        if(targetMac.startsWith("ESP")){
            wifiName  = wifiName
                    + targetMac.substring(3);
        }else if(targetMac.startsWith("OTECH_")){
            wifiName  = wifiName
                    + targetMac.substring(6);
        }else {
            wifiName  = wifiName
                    + targetMac;
        }

        if(!wifiName.startsWith("RXD_")){
            wifiName = "RXD_" + wifiName;
        }

        return wifiName;
    }

    public void enableWifiHotspot(WifiApStateListener listener){
        setWifiApEnabled(true, listener);
    }

    public void disableWifiHotspot(WifiApStateListener listener){
        setWifiApEnabled(false, listener);
    }

    /**
     * Switches the hotspot on or off and reports to the given listener. The steps are an early
     * exit when it is already off, choosing a configuration, invoking the hidden setWifiApEnabled,
     * then registering the receiver. Lookup or invocation failures go to onWifiError and return
     * before registration. The platform's boolean result is only logged, so a false result still
     * leads to registration.
     */
    @SuppressLint("MissingPermission")
    public void setWifiApEnabled(boolean enabled, WifiApStateListener wifiApStateListener) {
        Method method = null;
        WifiConfiguration wifiConfig = null;
        Boolean result = false;

        // Stored before the early exit so the immediate Disabled report reaches this call's
        // listener.
        this.mWifiApStateListener = wifiApStateListener;

        // Turning off a hotspot that is already disabled reports Disabled at once and touches
        // neither the platform nor the receiver.
        if(!enabled && getWifiApState() == WifiApState.Disabled){
            Log.d(TAG," getWifiApState() ## return WifiApState.Disabled");

            if(this.mWifiApStateListener != null) {
                this.mWifiApStateListener.onWifiApStateChanged(WifiApState.Disabled);
            }
            return;
        }

        // 打开热点的之前要关闭WIFI
        if (enabled) {
            mWifiManager.setWifiEnabled(false);
        }

        // 获取SSID和密码
        if(!enabled){
            // 关闭WIFI热点使用默认值
            wifiConfig = getWifiApDefaultConfiguration();
        }else{
            // 打开WIFI热点使用指定值
            wifiConfig = getWifiApConfiguration();
        }

        if(!wifiConfig.allowedKeyManagement.get(KeyManagement.WPA2_PSK)){
            wifiConfig.allowedKeyManagement.set(KeyManagement.WPA2_PSK);
        }

        // Only SSID, pre-shared key and the WPA2_PSK bit are passed on. Other fields of the chosen
        // configuration, including those read back from the system when turning off, are not sent.
        WifiConfiguration tempConfig = new WifiConfiguration();
        tempConfig.SSID = wifiConfig.SSID;
        tempConfig.preSharedKey = wifiConfig.preSharedKey;
        tempConfig.allowedKeyManagement.set(KeyManagement.WPA2_PSK);

        try {
            method = getWifiManagerMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            result = (Boolean) method.invoke(mWifiManager, tempConfig, enabled);

            Log.d(TAG," setWifiApEnabled() ## return " + result);
        } catch (NoSuchMethodException nsme) {
            if(this.mWifiApStateListener != null){
                this.mWifiApStateListener.onWifiError(nsme);
            }
            return;
        } catch (Exception e) {
            if(this.mWifiApStateListener != null){
                this.mWifiApStateListener.onWifiError(e);
            }
            return;
        }

        try {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(WifiApStateReceiver.WIFI_AP_STATE_CHANGED_ACTION);

            // The direction flag is set before registering so the first broadcast is already
            // filtered for this request. An exception in this block reaches onWifiError even
            // though the platform call above has already been made.
            mWifiApStateReceiver.setEnableWifiAp(enabled);
            mContext.registerReceiver(mWifiApStateReceiver, iFilter);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if(this.mWifiApStateListener != null){
                this.mWifiApStateListener.onWifiError(e);
            }
        }
    }

    /**
     * getMethod finds only public methods of the runtime WifiManager class or its supertypes, so a
     * name that is not public there throws NoSuchMethodException. setAccessible is applied before
     * returning.
     */
    private Method getWifiManagerMethod(String name, Class<?>...parameterTypes) throws NoSuchMethodException {
        Method method = mWifiManager.getClass().getMethod(name, parameterTypes);
        method.setAccessible(true);

        return method;
    }

    /**
     * Bit indexes for WifiConfiguration.allowedKeyManagement; this class uses only WPA2_PSK, index
     * 4. strings lists the names in the same order as the constants, so strings[WPA2_PSK] is
     * "WPA2_PSK".
     */
    private static class KeyManagement {
        public static final String varName = "key_mgmt";

        public static final int NONE = 0;
        public static final int WPA_PSK = 1;
        public static final int WPA_EAP = 2;
        public static final int IEEE8021X = 3;
        public static final int WPA2_PSK = 4;
        public static final int OSEN = 5;

        public static final String[] strings = {
                "NONE",
                "WPA_PSK",
                "WPA_EAP",
                "IEEE8021X",
                "WPA2_PSK",
                "OSEN"
        };
    }

    /**
     * Passes hotspot state broadcasts on for the request last made by setWifiApEnabled. While
     * enabling, Disabled is not passed on, and while disabling, Enabled is not. It unregisters
     * itself only on Enabled, so after a disable request it stays registered until
     * unregisterReceiver() is called.
     */
    private class WifiApStateReceiver extends BroadcastReceiver {
        static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
        static final String EXTRA_WIFI_AP_STATE = "wifi_state";

        private boolean enableWifiAp;

        public void setEnableWifiAp(boolean enableWifiAp) {
            this.enableWifiAp = enableWifiAp;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals(WIFI_AP_STATE_CHANGED_ACTION)) {
                return;
            }

            // A broadcast without the extra is parsed as 14.
            int wifiState = intent.getIntExtra(EXTRA_WIFI_AP_STATE, 14);
            WifiApState wifiApState = WifiApState.parseState(wifiState);
            if(mWifiApStateListener != null) {
                if(this.enableWifiAp){
                    if(wifiApState != WifiApState.Disabled) {
                        mWifiApStateListener.onWifiApStateChanged(wifiApState);
                    }
                }else{
                    if(wifiApState != WifiApState.Enabled) {
                        mWifiApStateListener.onWifiApStateChanged(wifiApState);
                    }
                }
            }

            if (wifiApState == WifiApState.Enabled) {
                try {
                    mContext.unregisterReceiver(this);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

}
