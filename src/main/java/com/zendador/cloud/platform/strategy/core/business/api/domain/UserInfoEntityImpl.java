package com.zendador.cloud.platform.strategy.core.business.api.domain;

import java.io.Serializable;

/**
 * Plain user info as the server sends it. Also used as an empty stand-in when no user is known.
 */
public class UserInfoEntityImpl implements IUserInfoEntity, Serializable {

    private long userId;
    private String userName;
    private String realName;
    private String phone;
    private String wechat;
    private String email;
    private String address;
    private String clientId;
    private ServiceStationEntity serviceStation;

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getRealName() {
        return realName;
    }

    @Override
    public String getDisplayName() {
        return realName == null || realName.trim().isEmpty() ? userName : realName;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getWechat() {
        return wechat;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public ServiceStationEntity getServiceStation() {
        return serviceStation;
    }
}
