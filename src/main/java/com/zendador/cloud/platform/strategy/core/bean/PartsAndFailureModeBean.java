package com.zendador.cloud.platform.strategy.core.bean;

/**
 * A part or failure mode that can cause a fault code, with its priority level (1 first).
 */
public class PartsAndFailureModeBean {

    private String id;
    private String title;
    private int level;

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }
}
