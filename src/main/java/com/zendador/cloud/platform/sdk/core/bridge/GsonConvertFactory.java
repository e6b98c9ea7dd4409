package com.zendador.cloud.platform.sdk.core.bridge;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonInclude;

import java.lang.reflect.Modifier;

/**
 * Holds the Gson shared by the app. Static fields and fields marked GsonIgnore are never written
 * or read; transient fields are left out too unless marked GsonInclude.
 */
public class GsonConvertFactory {

    /**
     * Changes the shared builder, e.g. to register type adapters.
     */
    public interface Configurator {
        GsonBuilder config(GsonBuilder builder);
    }

    private static final GsonConvertFactory INSTANCE = new GsonConvertFactory();

    private GsonBuilder builder = createBuilder();

    private volatile Gson gson;

    public static GsonConvertFactory getInstance() {
        return INSTANCE;
    }

    private static GsonBuilder createBuilder() {
        // Only static fields are dropped by modifier, so the strategy decides about transient ones.
        return new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.STATIC)
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes attributes) {
                        if (attributes.getAnnotation(GsonIgnore.class) != null) {
                            return true;
                        }
                        return attributes.hasModifier(Modifier.TRANSIENT)
                                && attributes.getAnnotation(GsonInclude.class) == null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                });
    }

    /**
     * Applies the configurator to the builder; the next gson() call builds a new Gson from it.
     */
    public synchronized void config(Configurator configurator) {
        GsonBuilder configured = configurator.config(builder);
        if (configured != null) {
            builder = configured;
        }
        gson = null;
    }

    public Gson gson() {
        Gson current = gson;
        if (current == null) {
            synchronized (this) {
                if (gson == null) {
                    gson = builder.create();
                }
                current = gson;
            }
        }
        return current;
    }

    public String toJson(Object object) {
        return gson().toJson(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson().fromJson(json, type);
    }
}
