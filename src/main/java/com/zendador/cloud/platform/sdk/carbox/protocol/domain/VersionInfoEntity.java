package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import java.io.Serializable;

/**
 * A version the car box reports, e.g. of its protocol config database or of its firmware module.
 */
public class VersionInfoEntity implements Serializable {

    public String versionName;
}
