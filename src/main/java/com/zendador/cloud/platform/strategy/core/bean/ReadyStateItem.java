package com.zendador.cloud.platform.strategy.core.bean;

/**
 * A readiness monitor of the annual survey report (e.g. SCR, DPF, catalyst). Its status is true
 * when some ECU reported the monitor as not complete, false when all reported it complete, and
 * null when no ECU reported it.
 */
public class ReadyStateItem {

    private String code;
    private String name;
    private String description;
    private Boolean status;

    public ReadyStateItem(String code, String name, String description, Boolean status) {
        this.code = code;
        this.name = name;
        this.description = description;
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getStatus() {
        return status;
    }
}
