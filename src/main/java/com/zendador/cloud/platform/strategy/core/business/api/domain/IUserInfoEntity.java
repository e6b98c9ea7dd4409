package com.zendador.cloud.platform.strategy.core.business.api.domain;

/**
 * What every kind of user (technician or expert) tells about itself.
 */
public interface IUserInfoEntity {

    long getUserId();

    String getUserName();

    String getRealName();

    /**
     * The real name, or the user name when no real name is set.
     */
    String getDisplayName();

    String getPhone();

    String getWechat();

    /**
     * Id of the user's client on the message server.
     */
    String getClientId();

    /**
     * Null when the user belongs to no service station.
     */
    ServiceStationEntity getServiceStation();
}
