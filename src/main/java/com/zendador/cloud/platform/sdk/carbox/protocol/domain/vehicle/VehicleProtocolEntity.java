package com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle;

import java.io.Serializable;

/**
 * A protocol of a vehicle ECU entry; sid is what connectEcu takes.
 */
public class VehicleProtocolEntity implements Serializable {

    public int sid;
    public String protocol;
    public String ecuCode;
    public String dtcStyle;
}
