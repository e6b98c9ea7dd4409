package com.zendador.cloud.platform.strategy.core.bean;

/**
 * A vehicle function a fault code affects, as the platform lists them.
 */
public class DtcFunctionBean {

    public String id;
    public String name;
}
