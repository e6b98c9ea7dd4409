package com.zendador.cloud.platform.strategy.core.business.api.domain;

/**
 * State of a work order as stored in its status column.
 */
public enum WorkOrderStatus {
    /**
     * Recorded on the device, not yet accepted by the server. New work orders start here (0).
     */
    UNSUBMITTED(0),
    SUBMITTED(1);

    private final int status;

    WorkOrderStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
