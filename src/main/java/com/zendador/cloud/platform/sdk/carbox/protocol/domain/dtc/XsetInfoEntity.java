package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc;

import java.io.Serializable;

/**
 * One environment value (extended data set) recorded with a fault code.
 */
public class XsetInfoEntity implements Serializable {

    public String name;
    public String value;
    public String unitName;
}
