package com.zendador.cloud.platform.sdk.carbox.protocol.domain.can;

import java.io.Serializable;

/**
 * A CAN frame to send: format (0 standard, 1 extended id), type (0 data, 1 remote frame), the id
 * and the data bytes, both in hex.
 */
public class CanMessageInfoEntity implements Serializable {

    public int frameFormat;
    public int frameType;
    public String canId;
    public String canData;
}
