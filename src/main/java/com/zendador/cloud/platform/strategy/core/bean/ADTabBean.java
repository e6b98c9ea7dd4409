package com.zendador.cloud.platform.strategy.core.bean;

/**
 * A tab of the auxiliary diagnosis page for a product model, as the platform lists them.
 */
public class ADTabBean {

    public String id;
    public String name;
}
