package com.zendador.cloud.platform.strategy.core.domain;

/**
 * The ECU style and configuration the remote side works with, kept in the target preferences.
 */
public class RemoteEcuSytleEntity {

    private String ecuStyle;
    private String ecuConfig;

    public String getEcuStyle() {
        return ecuStyle;
    }

    public void setEcuStyle(String ecuStyle) {
        this.ecuStyle = ecuStyle;
    }

    public String getEcuConfig() {
        return ecuConfig;
    }

    public void setEcuConfig(String ecuConfig) {
        this.ecuConfig = ecuConfig;
    }
}
