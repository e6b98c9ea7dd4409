package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * Keys of the values the strategy keeps in PreferenceSettings.
 */
public interface PreferenceConfigsKey {
    /**
     * LoginInfoEntity of the user who logged in last.
     */
    String CURRENT_USER_LOGIN_INFO = "current_user_login_info";
    /**
     * User info (TechnicianUserEntity or ExpertUserEntity) of the logged in user.
     */
    String CURRENT_USER_INFO = "current_user_info";
    /**
     * Version of the client, saved when the detection menu opens.
     */
    String CLIENT_VERSION = "client_version";
    /**
     * Boolean flag read by the splash screen for its first-start handling.
     */
    String IS_FIRST_TIME = "is_first_time";
}
