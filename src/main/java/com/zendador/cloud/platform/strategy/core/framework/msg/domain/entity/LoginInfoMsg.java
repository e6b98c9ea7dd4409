package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.strategy.core.business.config.ClientType;

/**
 * The argument of loginController.login and loginController.logout on the message server. The
 * server binds the session to clientId; clientType "Expert" marks an expert, any other value a
 * technician. kick closes another session of the same client id instead of refusing the login.
 */
public class LoginInfoMsg {

    public String clientId;
    public String clientType;
    public String password;
    public boolean kick;

    /**
     * The user's client id on the message server is the user name.
     */
    public void setClientId(ClientType clientType, String userName) {
        this.clientType = clientType == null ? null : clientType.name();
        this.clientId = userName;
    }
}
