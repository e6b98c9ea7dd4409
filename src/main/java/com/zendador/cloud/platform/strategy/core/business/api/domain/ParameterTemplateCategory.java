package com.zendador.cloud.platform.strategy.core.business.api.domain;

/**
 * Kind of test a parameter template is made for. The code is what the server and the local
 * tables store; toString gives the code as text, the form the server sends back.
 */
public enum ParameterTemplateCategory {
    ParameterTest(0),
    DynamicTest(1);

    private final Integer category;

    ParameterTemplateCategory(int category) {
        this.category = category;
    }

    public Integer getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return String.valueOf(category);
    }
}
