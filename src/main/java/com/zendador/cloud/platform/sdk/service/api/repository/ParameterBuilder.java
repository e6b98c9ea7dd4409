package com.zendador.cloud.platform.sdk.service.api.repository;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects query or form parameters as text, in the order they are added.
 */
public class ParameterBuilder {

    private final Map<String, String> parameters = new LinkedHashMap<>();

    public static ParameterBuilder create() {
        return new ParameterBuilder();
    }

    /**
     * The value is sent as String.valueOf(value), so 5 becomes "5" and true becomes "true". A null
     * value leaves the key out, because the service cannot send a null parameter.
     */
    public ParameterBuilder addParam(String key, Object value) {
        if (value != null) {
            parameters.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * A new mutable map each time, so callers may put further entries into it.
     */
    public Map<String, String> build() {
        return new LinkedHashMap<>(parameters);
    }
}
