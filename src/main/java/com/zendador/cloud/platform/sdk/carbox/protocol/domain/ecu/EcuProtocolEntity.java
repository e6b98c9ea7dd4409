package com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu;

import java.io.Serializable;

/**
 * A protocol an ECU can be connected with; id is what connectEcu takes.
 */
public class EcuProtocolEntity implements Serializable {

    public int id;
    public String protocol;
}
