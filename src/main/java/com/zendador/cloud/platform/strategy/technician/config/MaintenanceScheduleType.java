package com.zendador.cloud.platform.strategy.technician.config;

/**
 * Which maintenance schedule page to open. The router argument "target" carries the ordinal.
 */
public enum MaintenanceScheduleType {
    /**
     * The form for a new schedule.
     */
    CREATE,
    /**
     * One schedule, editable.
     */
    EDIT,
    /**
     * Schedules still to be handled.
     */
    HANDLE_LIST,
    /**
     * Schedules handled before.
     */
    HISTORY_LIST;

    /**
     * The type with this ordinal, or null when there is none.
     */
    public static MaintenanceScheduleType parse(int ordinal) {
        MaintenanceScheduleType[] values = values();
        if (ordinal < 0 || ordinal >= values.length) {
            return null;
        }
        return values[ordinal];
    }
}
