package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc;

import java.io.Serializable;

/**
 * One value recorded in a freeze frame when a fault code was set.
 */
public class FreezeFrameInfoEntity implements Serializable {

    public String name;
    public String value;
    public String unitName;
}
