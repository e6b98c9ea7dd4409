package com.zendador.cloud.platform.strategy.core.config;

/**
 * The emission stage a vehicle's ECUs follow: China 5 or China 6. OBD data items are named per
 * stage (China 6 uses "F4xx" DIDs).
 */
public enum EmissionRegulation {
    STAGE_G5,
    STAGE_G6
}
