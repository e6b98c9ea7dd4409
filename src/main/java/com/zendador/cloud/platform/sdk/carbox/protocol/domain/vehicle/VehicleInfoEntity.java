package com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle;

import java.io.Serializable;
import java.util.List;

/**
 * An ECU of a vehicle from the box's vehicle configuration. assemblyStyle is the assembly number
 * (see VehicleAssemblyType); dtcflag 2 marks an assembly whose fault codes are read, so the one-key
 * diagnosis shows its count.
 */
public class VehicleInfoEntity implements Serializable {

    public Integer sid;
    public String vehicleSeries;
    public String vehicleModel;
    public String vehicleConfig;
    public String ecuModel;
    public int assemblyStyle;
    public String barcode;
    public int securityLevel;
    public int dtcflag;
    public List<VehicleProtocolEntity> protocols;
}
