package com.zendador.cloud.platform.strategy.core.bean;

/**
 * The HTML content of an auxiliary diagnosis tab in one language.
 */
public class H5ContentBean {

    public String id;
    public String content;
}
