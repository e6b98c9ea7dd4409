/*
 * Keeps the Wi-Fi side of reaching the car box: the name rules, the names from the logged-in
 * user's profile, the scan results, three separately held scan entries, the Wi-Fi state and the
 * socket host and port. The constructor reads the rules from StrategyConfig and the names from the
 * "loginController" controller. If handling either value throws, it falls back to WIFI_NAME_RULES
 * or an empty array. Only getSocketHost(Context) resolves the socket host, so it must run before
 * the no-argument getter returns more than null or a value given to the setter. The connection
 * mode is not stored; every call reads it from ClientSettingsAgency.
 */
package com.zendador.cloud.platform.strategy.technician.framework.datamodel;

import android.content.Context;
import android.net.DhcpInfo;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.net.InetAddress;
import java.util.List;

public class WifiInfoDataModel extends DefaultDataModel {

    public static final String[] WIFI_NAME_RULES = new String[]{"ESP", "OTECH_"};

    private String[] wifiNameRules;
    private String[] wifiNames;

    private List<WifiResultInfoEntity> wifiResultInfos;
    /**
     * Three independent slots that only callers set; nothing in this class copies one into
     * another.
     */
    private WifiResultInfoEntity wifiResultInfo;
    private WifiResultInfoEntity connectingWifiResultInfo;
    private WifiResultInfoEntity lastWifiResultInfo;
    private WifiState wifiState;

    private String socketHost;
    private int socketPort;

    public WifiInfoDataModel() {
        String resource = StrategyConfig.getInstance().wifiNameRules();
        try {
            // No null or empty check comes first. A null value throws here, and the catch supplies
            // WIFI_NAME_RULES. As in the Bluetooth model, split entries are not trimmed.
            if (resource.contains(",")) {
                wifiNameRules = resource.split(",");
            } else {
                wifiNameRules = new String[]{resource};
            }
        } catch (Exception e) {
            wifiNameRules = WIFI_NAME_RULES;
        }
        // Default port; only setSocketPort changes it.
        socketPort = 9988;
        RmiUserInfoController controller = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        try {
            String wifiName = ((TechnicianUserEntity) controller.getDataModel().execute()
                    .getUserInfo()).getWifiName();
            // A null controller, user info or name throws inside the try and leaves wifiNames as
            // an empty array.
            if (wifiName.contains(",")) {
                wifiNames = wifiName.split(",");
            } else {
                wifiNames = new String[]{wifiName};
            }
        } catch (Exception e) {
            wifiNames = new String[0];
        }
    }

    public String[] getWifiNameRules() {
        return wifiNameRules;
    }

    public void setWifiNameRules(String[] wifiNameRules) {
        this.wifiNameRules = wifiNameRules;
    }

    public String[] getWifiNames() {
        return wifiNames;
    }

    public void setWifiNames(String[] wifiNames) {
        this.wifiNames = wifiNames;
    }

    /**
     * Unlike the Bluetooth result list, this can return null until setWifiResultInfos is called.
     */
    public List<WifiResultInfoEntity> getWifiResultInfos() {
        return wifiResultInfos;
    }

    public void setWifiResultInfos(List<WifiResultInfoEntity> wifiResultInfos) {
        this.wifiResultInfos = wifiResultInfos;
    }

    public ConnectionMode getConnectionMode() {
        return ClientSettingsAgency.INSTANCE.get_connection_mode();
    }

    public WifiResultInfoEntity getWifiResultInfo() {
        return wifiResultInfo;
    }

    public void setWifiResultInfo(WifiResultInfoEntity wifiResultInfo) {
        this.wifiResultInfo = wifiResultInfo;
    }

    public WifiResultInfoEntity getConnectingWifiResultInfo() {
        return connectingWifiResultInfo;
    }

    public void setConnectingWifiResultInfo(WifiResultInfoEntity connectingWifiResultInfo) {
        this.connectingWifiResultInfo = connectingWifiResultInfo;
    }

    public WifiResultInfoEntity getLastWifiResultInfo() {
        return lastWifiResultInfo;
    }

    public void setLastWifiResultInfo(WifiResultInfoEntity lastWifiResultInfo) {
        this.lastWifiResultInfo = lastWifiResultInfo;
    }

    // Uses the DHCP gateway as the socket host, falling back to the default hotspot address
    public String getSocketHost(Context context) {
        // Each call builds a new WifiHelper, so the gateway is read fresh every time instead of
        // reusing socketHost.
        WifiHelper helper = new WifiHelper(context);
        DhcpInfo dhcpInfo = helper.getDhcpInfo();
        InetAddress inet = NetworkUtils.intToInetAddress(dhcpInfo.gateway);
        String ip = inet.getHostAddress();
        // When isIpAddress rejects the gateway string, the fixed hotspot address is used. In
        // either case the value is stored, so the no-argument getter returns it afterwards.
        if(NetworkUtils.isIpAddress(ip)) {
            socketHost = ip;
        } else {
            socketHost = "192.168.4.1";
        }
        return socketHost;
    }

    public String getSocketHost() {
        return socketHost;
    }

    public void setSocketHost(String socketHost) {
        this.socketHost = socketHost;
    }

    public int getSocketPort() {
        return socketPort;
    }

    public void setSocketPort(int socketPort) {
        this.socketPort = socketPort;
    }

    public WifiState getWifiState() {
        return wifiState;
    }

    public void setWifiState(WifiState wifiState) {
        this.wifiState = wifiState;
    }
}
