package com.zendador.cloud.platform.sdk.carbox.protocol.domain.can;

import java.io.Serializable;

/**
 * A CAN id filter, with the user's remark.
 */
public class CanFilterInfoEntity implements Serializable {

    public String canId;
    public String remark;
}
