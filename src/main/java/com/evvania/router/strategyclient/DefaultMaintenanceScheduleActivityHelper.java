/*
 * Binds ActivityHelper to the maintenance-schedule key. It adds four chainable setters, and each
 * one stores a single extra through put and returns this.
 */
package com.evvania.router.strategyclient;

import com.evvania.router.ActivityHelper;

public class DefaultMaintenanceScheduleActivityHelper extends ActivityHelper {

    public DefaultMaintenanceScheduleActivityHelper () {
        super("hybrid$maintenance_schedule");
    }

    /**
     * Unboxes before storing, so a null target throws NullPointerException here; the extra is kept
     * as a primitive int.
     */
    public DefaultMaintenanceScheduleActivityHelper withTarget(Integer target) {
        put("target", target.intValue());
        return this;
    }

    public DefaultMaintenanceScheduleActivityHelper withItemId(String itemId) {
        put("item_id", itemId);
        return this;
    }

    public DefaultMaintenanceScheduleActivityHelper withCode(String code) {
        put("code", code);
        return this;
    }

    /**
     * Unboxes the same way as withTarget: a null argument throws NullPointerException, and
     * otherwise a primitive boolean is stored.
     */
    public DefaultMaintenanceScheduleActivityHelper withIsConnectedEcu(Boolean isConnectedEcu) {
        put("is_connected_ecu", isConnectedEcu.booleanValue());
        return this;
    }

}
