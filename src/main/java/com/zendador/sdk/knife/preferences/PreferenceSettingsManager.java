package com.zendador.sdk.knife.preferences;

import android.content.Context;

/**
 * Process-wide settings used by every AbstractPreferencesFactory: the context that opens the
 * preference files, the parser for values that are not plain strings or numbers, and the current
 * user that non-global keys are scoped to.
 */
public final class PreferenceSettingsManager {

    private static volatile Context sContext;

    private static volatile IPreferenceParser sPreferenceParser;

    private PreferenceSettingsManager() {
    }

    /**
     * Must run before the first preference store is created. Keeps the application context, so a
     * passed activity is not held.
     */
    public static void init(Context context, IPreferenceParser preferenceParser) {
        if (context == null) throw new IllegalArgumentException("The context cannot be null!");
        if (preferenceParser == null) throw new IllegalArgumentException("The preference parser cannot be null!");

        Context application = context.getApplicationContext();
        sContext = application != null ? application : context;
        sPreferenceParser = preferenceParser;
    }

    public static Context getContext() {
        Context context = sContext;
        if (context == null) throw new IllegalStateException("PreferenceSettingsManager.init has not been called!");
        return context;
    }

    public static IPreferenceParser getPreferenceParser() {
        IPreferenceParser parser = sPreferenceParser;
        if (parser == null) throw new IllegalStateException("PreferenceSettingsManager.init has not been called!");
        return parser;
    }

    /**
     * The current user that non-global keys are scoped to; nothing in the app sets one, so it is
     * null.
     */
    public static String getUserInfo() {
        return null;
    }

    /**
     * Turns stored values that are not strings, booleans or numbers into text and back.
     */
    public interface IPreferenceParser {

        String serialize(Object source);

        <T> T deserialize(Class<T> clazz, String text);
    }
}
