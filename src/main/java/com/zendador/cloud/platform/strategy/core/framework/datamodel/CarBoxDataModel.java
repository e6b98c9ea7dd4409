package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the car box connection: the box address, the CAN resistance switches, the ECU and vehicle
 * lists read from the box, the selection tree built from them, and the vehicle and ECU the user
 * picked and connected.
 */
public class CarBoxDataModel extends DefaultDataModel {

    /**
     * Port of the car box service when it is reached over its WiFi access point.
     */
    public static final int DEFAULT_CONNECT_PORT = 8899;

    private String connectHost;
    private int connectPort = DEFAULT_CONNECT_PORT;
    private boolean enableCanResistance1;
    private boolean enableCanResistance2;

    private List<EcuInfoEntity> ecuInfos;
    private List<VehicleInfoEntity> vehicleInfos;

    @GsonIgnore
    private NodeModel selectNode;
    @GsonIgnore
    private Map<String, String> selectedMap = new HashMap<>();
    @GsonIgnore
    private Map<String, List<String>> selectListMap = new HashMap<>();

    private String series;
    private String model;
    private String assembly;
    private String config;
    private String protocol;
    private String ecuModel;
    private String connectTime;
    private String stitchGroup;
    private int stitchType = -1;
    private String taskCode;

    private EcuInfoEntity ecuInfo;
    private VehicleInfoEntity vehicleInfo;
    private DeviceInfoEntity deviceInfo;

    public String getConnectHost() {
        return connectHost;
    }

    /**
     * The configured host, or else the gateway of the current WiFi network, which is the car box
     * when the device is joined to the box's access point. Null when neither is known.
     */
    public String getConnectHost(Context context) {
        if (!TextUtils.isEmpty(connectHost) || context == null) {
            return connectHost;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager != null ? wifiManager.getDhcpInfo() : null;
        if (dhcpInfo == null || dhcpInfo.gateway == 0) {
            return connectHost;
        }
        return formatIpv4(dhcpInfo.gateway);
    }

    /**
     * DhcpInfo stores the address with its first byte lowest.
     */
    static String formatIpv4(int address) {
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "." + ((address >> 24) & 0xff);
    }

    public void setConnectHost(String connectHost) {
        this.connectHost = connectHost;
    }

    public int getConnectPort() {
        return connectPort;
    }

    public void setConnectPort(int connectPort) {
        this.connectPort = connectPort;
    }

    public boolean isEnableCanResistance1() {
        return enableCanResistance1;
    }

    public void setEnableCanResistance1(boolean enableCanResistance1) {
        this.enableCanResistance1 = enableCanResistance1;
    }

    public boolean isEnableCanResistance2() {
        return enableCanResistance2;
    }

    public void setEnableCanResistance2(boolean enableCanResistance2) {
        this.enableCanResistance2 = enableCanResistance2;
    }

    /**
     * The ECU list as last set; null after a reset or before the box answered.
     */
    public List<EcuInfoEntity> getEcuInfos() {
        return ecuInfos;
    }

    public void setEcuInfos(List<EcuInfoEntity> ecuInfos) {
        this.ecuInfos = ecuInfos;
    }

    /**
     * The same ECU list, but an empty list instead of null.
     */
    public List<EcuInfoEntity> getSourceEcuInfos() {
        return ecuInfos != null ? ecuInfos : new ArrayList<EcuInfoEntity>();
    }

    /**
     * The vehicle list as last set; may be null.
     */
    public List<VehicleInfoEntity> getVehicleInfos() {
        return vehicleInfos;
    }

    public void setVehicleInfos(List<VehicleInfoEntity> vehicleInfos) {
        this.vehicleInfos = vehicleInfos;
    }

    /**
     * The same vehicle list, but an empty list instead of null.
     */
    public List<VehicleInfoEntity> getSourceVehicleInfos() {
        return vehicleInfos != null ? vehicleInfos : new ArrayList<VehicleInfoEntity>();
    }

    /**
     * Root of the selection tree: series, then model, assembly or protocol, and so on.
     */
    public NodeModel getSelectNode() {
        return selectNode;
    }

    public void setSelectNode(NodeModel selectNode) {
        this.selectNode = selectNode;
    }

    /**
     * The value chosen at each selection level, keyed by level name ("series", "model", ...).
     */
    public Map<String, String> getSelectedMap() {
        if (selectedMap == null) {
            selectedMap = new HashMap<>();
        }
        return selectedMap;
    }

    /**
     * The choices offered at each selection level, keyed by level name.
     */
    public Map<String, List<String>> getSelectListMap() {
        if (selectListMap == null) {
            selectListMap = new HashMap<>();
        }
        return selectListMap;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAssembly() {
        return assembly;
    }

    public void setAssembly(String assembly) {
        this.assembly = assembly;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    /**
     * The OBD channels of the chosen adapter.
     */
    public String getStitchGroup() {
        return stitchGroup;
    }

    public void setStitchGroup(String stitchGroup) {
        this.stitchGroup = stitchGroup;
    }

    /**
     * The adapter type, -1 when none was chosen.
     */
    public int getStitchType() {
        return stitchType;
    }

    public void setStitchType(int stitchType) {
        this.stitchType = stitchType;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public EcuInfoEntity getEcuInfo() {
        return ecuInfo;
    }

    public void setEcuInfo(EcuInfoEntity ecuInfo) {
        this.ecuInfo = ecuInfo;
    }

    public VehicleInfoEntity getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(VehicleInfoEntity vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public DeviceInfoEntity getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoEntity deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
