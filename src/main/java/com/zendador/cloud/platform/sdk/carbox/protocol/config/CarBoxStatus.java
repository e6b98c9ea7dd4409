package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * State of the car box status light, as the integer the box reports.
 */
public enum CarBoxStatus {
    UNKNOWN(-1),
    DISCONNECTED(0),
    CONNECTED(1),
    ECU_CONNECTED(2),
    ERROR(3);

    private final int statusCode;

    CarBoxStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * A code the box does not define gives UNKNOWN.
     */
    public static CarBoxStatus parseState(int state) {
        for (CarBoxStatus status : values()) {
            if (status.statusCode == state) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
