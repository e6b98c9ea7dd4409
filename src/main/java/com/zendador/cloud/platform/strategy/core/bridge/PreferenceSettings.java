package com.zendador.cloud.platform.strategy.core.bridge;

import android.content.SharedPreferences;

import com.zendador.sdk.knife.preferences.AbstractPreferencesFactory;

/**
 * The app's shared settings store (preference file "preference_settings"): target objects kept
 * under a key or, without one, under their class name, and enum values under their enum's class
 * name. Objects are stored as JSON, so a read gives a copy. A key never written reads as null
 * (false for Boolean), except a class's own record, which reads as a fresh object.
 */
public class PreferenceSettings extends AbstractPreferencesFactory {

    private static final String RECORD_NAME = "preference_settings";

    private static volatile PreferenceSettings sInstance;

    private PreferenceSettings() {
        super(RECORD_NAME);
    }

    /**
     * Needs PreferenceSettingsManager.init to have run.
     */
    public static PreferenceSettings getInstance() {
        if (sInstance == null) {
            synchronized (PreferenceSettings.class) {
                if (sInstance == null) {
                    sInstance = new PreferenceSettings();
                }
            }
        }
        return sInstance;
    }

    /**
     * Saves the object under its class name, for {@link #obtainTargetInfo(Class)}.
     */
    public void saveTargetInfo(Object target) {
        if (target != null) {
            saveTargetInfo(target.getClass().getName(), target);
        }
    }

    /**
     * Saves and applies at once. A null value removes the key.
     */
    @Override
    public <E> SharedPreferences.Editor saveTargetInfo(String key, E source) {
        if (key == null || key.isEmpty()) {
            return editor();
        }
        SharedPreferences.Editor editor = source == null ? editor().remove(key) : super.saveTargetInfo(key, source);
        editor.apply();
        return editor;
    }

    /**
     * The object saved under the class's name. While none is saved it is a fresh one from the
     * class's no-arg constructor, as the screens read their record (the connected ECU, the connect
     * settings) before it is first saved; null only when the class cannot be created.
     */
    public <T> T obtainTargetInfo(Class<T> clazz) {
        T saved = obtainTargetInfo(clazz.getName(), clazz);
        if (saved != null) {
            return saved;
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public <T> T obtainTargetInfo(String key, Class<T> clazz) {
        return super.obtainTargetInfo(key, clazz);
    }

    /**
     * Saves the value under a setting named by an enum constant; read it back with
     * {@link #obtainTargetInfo(Enum, Class)}.
     */
    public <E> SharedPreferences.Editor saveTargetInfo(Enum<?> key, E source) {
        return saveTargetInfo(enumKey(key), source);
    }

    /**
     * The value saved under the setting named by the enum constant, or null when none is saved.
     */
    public <T> T obtainTargetInfo(Enum<?> key, Class<T> clazz) {
        String name = enumKey(key);
        return preferences().contains(name) ? obtainTargetInfo(name, clazz) : null;
    }

    /**
     * The key of a setting named by an enum constant: its enum's class name and its own name, so
     * constants of different enums do not share a key.
     */
    private static String enumKey(Enum<?> key) {
        return key.getDeclaringClass().getName() + "." + key.name();
    }

    /**
     * Saves the constant's name under its enum's class name.
     */
    public void saveEnumInfo(Enum<?> value) {
        if (value != null) {
            saveTargetInfo(value.getDeclaringClass().getName(), value.name());
        }
    }

    /**
     * The constant last saved for this enum, or null when none was saved or it no longer exists.
     */
    public <E extends Enum<E>> E obtainEnumInfo(Class<E> enumClass) {
        String name = super.obtainTargetInfo(enumClass.getName(), String.class);
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(enumClass, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
