package com.zendador.cloud.platform.strategy.core.kit.common.language;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;

import java.util.Locale;

/**
 * Applies the language chosen in LanguageConfig to contexts.
 */
public class LanguageManager {

    /** Request code LanguageSettingsActivity is started with. */
    public static final int REQUEST_CODE_LANGUAGE_SETTINGS = 4727;

    private LanguageManager() {
    }

    public static boolean isLanguageRequestCode(int requestCode) {
        return requestCode == REQUEST_CODE_LANGUAGE_SETTINGS;
    }

    /**
     * The device's first preferred language, whatever the app has set for itself.
     */
    public static Locale getSystemPreferredLanguage() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    /**
     * The locale of the saved language: the system language for LANGUAGE_DEFAULT, otherwise the
     * saved language code.
     */
    private static Locale getSelectedLanguage(Context context) {
        String value = LanguageConfig.newInstance(context).getLanguageValue();
        if (LanguageConfig.LANGUAGE_DEFAULT.equals(value)) {
            return getSystemPreferredLanguage();
        }
        return new Locale(value);
    }

    /**
     * The context's configuration with the saved language's locale.
     */
    private static Configuration getSelectedConfiguration(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getSelectedLanguage(context));
        return configuration;
    }

    /**
     * A context whose resources use the saved language.
     */
    public static Context attachBaseContext(Context context) {
        final Resources resources = context.createConfigurationContext(getSelectedConfiguration(context)).getResources();
        // Only the resources change; the system services and the rest stay the context's own.
        return new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    /**
     * Sets the saved language on the context's own resources, for texts read from a context that
     * attachBaseContext did not wrap, such as the application's.
     */
    @SuppressWarnings("deprecation")
    public static void updateResources(Context context) {
        Resources resources = context.getResources();
        resources.updateConfiguration(getSelectedConfiguration(context), resources.getDisplayMetrics());
    }
}
