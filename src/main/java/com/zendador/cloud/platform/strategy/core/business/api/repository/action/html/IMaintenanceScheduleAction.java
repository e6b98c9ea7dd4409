package com.zendador.cloud.platform.strategy.core.business.api.repository.action.html;

/**
 * Addresses of the maintenance schedule web pages. A null or empty accendant stands for the
 * logged in user.
 */
public interface IMaintenanceScheduleAction {

    /**
     * Schedules still to be handled by the accendant.
     */
    String handleList(String accendant);

    /**
     * Schedules the accendant handled before.
     */
    String historyList(String accendant);

    /**
     * One schedule, read only.
     */
    String get(int id);

    /**
     * The form for a new schedule, filled from the scanned code when code is given.
     */
    String create(String accendant, String assembly, String ecuModel, String vehicleModel, String vin, String code);

    /**
     * One schedule, editable.
     */
    String edit(String id);
}
