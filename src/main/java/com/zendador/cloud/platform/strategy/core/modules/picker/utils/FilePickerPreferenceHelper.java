package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per caller key, the folder the picker last showed, so the next pick starts there.
 */
public class FilePickerPreferenceHelper {

    private static final String PREFERENCES_NAME = "modules_file_picker";

    private final SharedPreferences preferences;

    public FilePickerPreferenceHelper(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing was saved under the key, or the key is null.
     */
    public String obtainHistoricalPath(String key) {
        if (key == null) {
            return null;
        }
        return preferences.getString(key, null);
    }

    /**
     * A null key is ignored; a null path forgets the saved folder.
     */
    public void saveHistoricalPath(String key, String path) {
        if (key == null) {
            return;
        }
        if (path == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, path).apply();
        }
    }
}
