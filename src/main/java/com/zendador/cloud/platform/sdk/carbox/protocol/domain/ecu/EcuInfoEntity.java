package com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu;

import java.io.Serializable;
import java.util.List;

/**
 * An ECU from the box's ECU configuration or an ECU search. ecuType 1 is an ECU, any other value
 * a DCU. A positive searchId means the entry came from a search and is connected as such.
 */
public class EcuInfoEntity implements Serializable {

    public String ecuSeries;
    public String ecuModel;
    public String ecuName;
    public String ecuCode;
    public String ecuStyle;
    public int ecuType;
    public String dtcStyle;
    public String support;
    public String needRestartFunction;
    public Integer searchId;
    public List<EcuProtocolEntity> protocols;
}
