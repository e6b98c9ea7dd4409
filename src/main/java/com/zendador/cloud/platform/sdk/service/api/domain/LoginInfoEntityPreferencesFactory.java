package com.zendador.cloud.platform.sdk.service.api.domain;

import com.zendador.sdk.knife.preferences.AbstractPreferencesFactory;

/**
 * Login info of the current user kept in the "login_info" preference file: the user name under
 * "userName" and the server token under "token". The keys are global, not scoped to a user.
 * PreferenceSettingsManager.init must have run before the first {@link #get()}.
 */
public class LoginInfoEntityPreferencesFactory extends AbstractPreferencesFactory {

    protected static final String RECORD_NAME = "login_info";

    protected static final String KEY_USER_NAME = "userName";

    protected static final String KEY_TOKEN = "token";

    private static volatile LoginInfoEntityPreferencesFactory sInstance;

    protected LoginInfoEntityPreferencesFactory() {
        super(RECORD_NAME);
    }

    public static LoginInfoEntityPreferencesFactory get() {
        if (sInstance == null) {
            synchronized (LoginInfoEntityPreferencesFactory.class) {
                if (sInstance == null) {
                    sInstance = new LoginInfoEntityPreferencesFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Null when nobody has logged in.
     */
    public String getUserName() {
        return obtainTargetInfo(KEY_USER_NAME, String.class);
    }

    /**
     * Null when no token was stored.
     */
    public String getToken() {
        return obtainTargetInfo(KEY_TOKEN, String.class);
    }
}
