package com.zendador.cloud.platform.sdk.carbox.protocol.domain.code;

import java.io.Serializable;

/**
 * One part of a correction code as the ECU defines it: its name and its length in characters.
 */
public class CodeParameterInfoEntity implements Serializable {

    public String name;
    public int length;
}
