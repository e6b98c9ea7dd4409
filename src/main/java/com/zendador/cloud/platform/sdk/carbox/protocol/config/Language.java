package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Language the car box writes its texts in, with its ISO 639-1 code.
 */
public enum Language {
    Chinese("zh"),
    English("en");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
