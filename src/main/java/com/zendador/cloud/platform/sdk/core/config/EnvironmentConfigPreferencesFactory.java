package com.zendador.cloud.platform.sdk.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;

import java.io.File;

/**
 * Stored environment settings of the SDK: the project root folder that {@link Configuration}
 * sets up.
 */
public class EnvironmentConfigPreferencesFactory {

    private static final String PREFERENCES_NAME = "environment_config";
    private static final String KEY_PROJECT_ROOT_PATH = "project_root_path";

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private EnvironmentConfigPreferencesFactory(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Needs an initialized {@link ZendaDorSDK}.
     */
    public static EnvironmentConfigPreferencesFactory get() {
        return new EnvironmentConfigPreferencesFactory(ZendaDorSDK.getInstance().getApplicationContext());
    }

    /**
     * The stored project root, or the app's storage folder when none was stored yet.
     */
    public String getProjectRootPath() {
        String path = mPreferences.getString(KEY_PROJECT_ROOT_PATH, null);
        return path != null ? path : getStorageDirectory().getAbsolutePath();
    }

    public void setProjectRootPath(String projectRootPath) {
        mPreferences.edit().putString(KEY_PROJECT_ROOT_PATH, projectRootPath).commit();
    }

    /**
     * The app's external files folder, which needs no permission, or its internal one when there
     * is no external storage.
     */
    File getStorageDirectory() {
        File directory = mContext.getExternalFilesDir(null);
        return directory != null ? directory : mContext.getFilesDir();
    }
}
