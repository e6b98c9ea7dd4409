package com.zendador.cloud.platform.strategy.core.kit.common.language.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The language the user chose, kept in the app's preferences: LANGUAGE_DEFAULT (follow the
 * system) or a language code such as "zh" or "en".
 */
public class LanguageConfig {

    public static final String LANGUAGE_DEFAULT = "language_default";

    private static final String PREFERENCES_NAME = "kit_language_config";
    private static final String KEY_LANGUAGE = "language";

    private final SharedPreferences preferences;

    private LanguageConfig(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static LanguageConfig newInstance(Context context) {
        return new LanguageConfig(context);
    }

    /**
     * Never null; LANGUAGE_DEFAULT until a language is saved.
     */
    public String getLanguageValue() {
        return preferences.getString(KEY_LANGUAGE, LANGUAGE_DEFAULT);
    }

    public void setLanguageValue(String languageValue) {
        preferences.edit().putString(KEY_LANGUAGE, languageValue == null ? LANGUAGE_DEFAULT : languageValue).apply();
    }
}
