package com.zendador.cloud.platform.strategy.core.bean;

/**
 * A possible reason of a fault code, as the platform lists them.
 */
public class ReasonBean {

    public String id;
    public String name;
}
