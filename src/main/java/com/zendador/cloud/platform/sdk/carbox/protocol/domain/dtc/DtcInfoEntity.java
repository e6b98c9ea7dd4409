package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc;

import java.io.Serializable;

/**
 * One diagnostic trouble code. id identifies it for frame reads; style is the state of the code
 * or, in a vehicle read, the vehicle entry (sid) of the unit it belongs to.
 */
public class DtcInfoEntity implements Serializable {

    public String id;
    public String code;
    public String content;
    public String spn;
    public String fmi;
    public String reason;
    public int style;
}
