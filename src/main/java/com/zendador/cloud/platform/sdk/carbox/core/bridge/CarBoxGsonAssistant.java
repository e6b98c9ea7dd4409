package com.zendador.cloud.platform.sdk.carbox.core.bridge;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson the car box SDK reads result files and writes request JSON with. Gson is thread
 * safe, so the single instance is shared.
 */
public final class CarBoxGsonAssistant {

    private static final CarBoxGsonAssistant INSTANCE = new CarBoxGsonAssistant();

    private final Gson gson;

    private CarBoxGsonAssistant() {
        gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
    }

    public static CarBoxGsonAssistant getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Returns null, instead of throwing, for null, empty or malformed JSON and for JSON whose
     * shape does not fit the class.
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
