package com.zendador.cloud.platform.sdk.carbox.protocol.domain.code;

import java.io.Serializable;

/**
 * The injector correction code (QR/IQA) of one cylinder: the value written to the ECU and how
 * often it has been written. The app fills in the cylinder label.
 */
public class CodeInfoEntity implements Serializable {

    public int sid;
    public String cylinder;
    public String value;
    public int writeNum;
}
