package com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic;

import java.io.Serializable;

/**
 * One basic information row of an ECU, e.g. code "VIN", "CALID", "CVN" or "GSorDS".
 */
public class BasicInfoEntity implements Serializable {

    public int index;
    public String code;
    public String name;
    public String value;
}
