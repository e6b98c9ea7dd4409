/*
 * Keeps login info and user info in memory and mirrors both in PreferenceSettings under
 * CURRENT_USER_LOGIN_INFO and CURRENT_USER_INFO. Login info is loaded from preferences on its
 * first read. User info is reloaded only through obtainCurrentUserInfo. The remote user info and
 * the repeat-login flag exist only in memory.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;

public class UserInfoDataModel extends DefaultDataModel {

    private LoginInfoEntity loginInfo;
    private Boolean isRepeatLogin;
    private IUserInfoEntity userInfo;
    private IUserInfoEntity remoteUserInfo;

    public LoginInfoEntity getLoginInfo() {
        // Loads only while the field is null, so if the lookup returns null, the next call looks
        // again.
        if (loginInfo == null) {
            loginInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);
        }
        return loginInfo;
    }

    public void setLoginInfo(LoginInfoEntity loginInfo) {
        // Writes to preferences before setting the field, so a null argument is also passed to
        // saveTargetInfo.
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, loginInfo);
        this.loginInfo = loginInfo;
    }

    public boolean isRepeatLogin() {
        // Compared with ==, so only the shared Boolean.TRUE instance counts; a null flag reads as
        // false.
        return this.isRepeatLogin == Boolean.TRUE;
    }

    public void setRepeatLogin(Boolean repeatLogin) {
        this.isRepeatLogin = repeatLogin;
    }

    public IUserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(IUserInfoEntity userInfo) {
        this.userInfo = userInfo;
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, userInfo);
    }

    public <T extends UserInfoEntityImpl> T obtainCurrentUserInfo(Class<T> clazz) {
        // Reads preferences on every call and overwrites the in-memory userInfo, including a value
        // set earlier through setUserInfo.
        this.userInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, clazz);
        return clazz.cast(this.userInfo);
    }

    public IUserInfoEntity getRemoteUserInfo() {
        return remoteUserInfo;
    }

    public void setRemoteUserInfo(IUserInfoEntity userInfo) {
        this.remoteUserInfo = userInfo;
    }
}
