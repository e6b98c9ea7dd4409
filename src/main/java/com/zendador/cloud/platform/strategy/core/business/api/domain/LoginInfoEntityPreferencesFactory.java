package com.zendador.cloud.platform.strategy.core.business.api.domain;

/**
 * The SDK's login info store ("login_info" file, keys "userName" and "token"), which the SDK's
 * API actions and token interceptor read, with the writes the strategy does after a login. The
 * password is kept there under "password".
 */
public class LoginInfoEntityPreferencesFactory
        extends com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory {

    protected static final String KEY_PASSWORD = "password";

    private static volatile LoginInfoEntityPreferencesFactory sInstance;

    protected LoginInfoEntityPreferencesFactory() {
        super();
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
     * Written at once, so the SDK side reads the new name on its next request.
     */
    public void setUserName(String userName) {
        saveValue(KEY_USER_NAME, userName);
    }

    public void setPassword(String password) {
        saveValue(KEY_PASSWORD, password);
    }

    private void saveValue(String key, String value) {
        // saveTargetInfo cannot take null, so a null value removes the key.
        if (value == null) {
            editor().remove(key).commit();
        } else {
            commitTargetInfo(key, value);
        }
    }
}
