package com.zendador.cloud.platform.strategy.technician.domain.wifi;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * The name the user gave a Wi-Fi network (for example the car box it belongs to), stored per
 * BSSID and SSID.
 */
@Table("wifi_info_")
public class WifiInfoEntity extends BaseTableEntity {

    @Column("b_ssid_")
    private String bssid;

    @Column("ssid_")
    private String ssid;

    @Column("wifi_name_")
    private String wifiName;

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }
}
