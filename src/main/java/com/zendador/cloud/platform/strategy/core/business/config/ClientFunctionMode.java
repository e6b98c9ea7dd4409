package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * What the client works on: a single assembly (ECU on the bench) or a whole vehicle. NONE means
 * the mode has not been chosen yet.
 */
public enum ClientFunctionMode {
    NONE,
    Assembly,
    Vehicle
}
