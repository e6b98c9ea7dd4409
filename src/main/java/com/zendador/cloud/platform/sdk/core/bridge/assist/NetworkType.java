package com.zendador.cloud.platform.sdk.core.bridge.assist;

/**
 * The kind of the active network connection.
 */
public enum NetworkType {
    /** No connected network. */
    NONE,
    WIFI,
    MOBILE,
    /** Connected through another transport, such as Ethernet or Bluetooth. */
    OTHER
}
