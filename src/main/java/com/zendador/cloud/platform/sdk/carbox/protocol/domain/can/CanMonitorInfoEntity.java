package com.zendador.cloud.platform.sdk.carbox.protocol.domain.can;

import java.io.Serializable;

/**
 * One monitored CAN frame: its running index, time stamp, direction ("Rx" or "Tx"), id, data
 * length and data bytes in hex.
 */
public class CanMonitorInfoEntity implements Serializable {

    public int index;
    public String time;
    public String type;
    public String canId;
    public int dlc;
    public String canData;
}
