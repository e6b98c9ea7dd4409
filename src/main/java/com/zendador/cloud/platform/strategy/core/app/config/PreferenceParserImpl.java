package com.zendador.cloud.platform.strategy.core.app.config;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

/**
 * Stores preference values that are not plain strings or numbers as JSON, with the app's shared
 * Gson.
 */
public class PreferenceParserImpl implements PreferenceSettingsManager.IPreferenceParser {

    @Override
    public String serialize(Object source) {
        return GsonConvertFactory.getInstance().toJson(source);
    }

    @Override
    public <T> T deserialize(Class<T> clazz, String text) {
        if (text == null) {
            return null;
        }
        return GsonConvertFactory.getInstance().fromJson(text, clazz);
    }
}
