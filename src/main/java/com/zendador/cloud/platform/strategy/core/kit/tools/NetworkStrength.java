package com.zendador.cloud.platform.strategy.core.kit.tools;

/**
 * Quality of the network judged from a measured delay in milliseconds.
 */
public enum NetworkStrength {
    /** No measurement, or the server could not be reached. */
    NONE,
    STRONG,
    MEDIUM,
    WEAK;

    public static final long STRONG_MAX_DELAY = 200;
    public static final long MEDIUM_MAX_DELAY = 500;

    /**
     * Zero or negative delays give NONE, under 200 ms STRONG, under 500 ms MEDIUM and anything
     * slower WEAK.
     */
    public static NetworkStrength parseDelay(long delayMills) {
        if (delayMills <= 0) {
            return NONE;
        }
        if (delayMills < STRONG_MAX_DELAY) {
            return STRONG;
        }
        if (delayMills < MEDIUM_MAX_DELAY) {
            return MEDIUM;
        }
        return WEAK;
    }
}
