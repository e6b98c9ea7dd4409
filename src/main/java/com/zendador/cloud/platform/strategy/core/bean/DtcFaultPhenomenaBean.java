package com.zendador.cloud.platform.strategy.core.bean;

/**
 * A fault phenomenon (symptom) belonging to a fault code, as the platform lists them.
 */
public class DtcFaultPhenomenaBean {

    public String id;
    public String content;
}
