package com.zendador.cloud.platform.strategy.core.domain.stitch;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * One remembered ECU connection: the vehicle and ECU picked, the protocol, the CAN resistors and
 * the OBD connector, with the time it was made.
 */
@Table("ecu_connection_info_")
public class EcuConnectionInfoEntity extends BaseTableEntity {

    /**
     * ECU series
     */
    @Column("ecu_series_")
    private String ecuSeries;

    @Column("vehicle_series_")
    private String vehicleSeries;

    @Column("vehicle_model_")
    private String vehicleModel;

    @Column("ecu_model_")
    private String ecuModel;

    @Column("assembly_")
    private String assembly;

    @Column("vehicle_config_")
    private String vehicleConfig;

    @Column("protocol_")
    private String protocol;

    /**
     * Connection time, as yyyy-MM-dd HH:mm:ss text.
     */
    @Column("ctime_")
    private String ctime;

    /**
     * 1 when CAN terminal resistor 1 was on, else 0.
     */
    @Column("can_resistance_1_")
    private int can_resistance_1;

    /**
     * 1 when CAN terminal resistor 2 was on, else 0.
     */
    @Column("can_resistance_2_")
    private int can_resistance_2;

    /**
     * OBD connector pins used, e.g. "6,14"; empty for none.
     */
    @Column("obd_channels_")
    private String obd_channels;

    /**
     * OBD connector type: 0 CAN, other values K line, -1 none.
     */
    @Column("obd_type_")
    private int obd_type;

    public String getEcuSeries() {
        return ecuSeries;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getAssembly() {
        return assembly;
    }

    public void setAssembly(String assembly) {
        this.assembly = assembly;
    }

    public String getVehicleConfig() {
        return vehicleConfig;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getCan_resistance_1() {
        return can_resistance_1;
    }

    public void setCan_resistance_1(int can_resistance_1) {
        this.can_resistance_1 = can_resistance_1;
    }

    public int getCan_resistance_2() {
        return can_resistance_2;
    }

    public void setCan_resistance_2(int can_resistance_2) {
        this.can_resistance_2 = can_resistance_2;
    }

    public String getObd_channels() {
        return obd_channels;
    }

    public void setObd_channels(String obd_channels) {
        this.obd_channels = obd_channels;
    }

    public int getObd_type() {
        return obd_type;
    }

    public void setObd_type(int obd_type) {
        this.obd_type = obd_type;
    }
}
