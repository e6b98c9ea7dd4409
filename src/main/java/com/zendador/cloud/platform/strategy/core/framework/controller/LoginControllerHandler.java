package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg;

/**
 * Message keys of loginController. Both methods carry the login message of the user.
 */
public class LoginControllerHandler {

    public interface Methods {
        class LoginMethod extends BaseControllerMethod {
            public LoginMethod(LoginInfoMsg loginInfo) {
                super("loginController", "login", loginInfo);
            }
        }

        class LogoutMethod extends BaseControllerMethod {
            public LogoutMethod(LoginInfoMsg loginInfo) {
                super("loginController", "logout", loginInfo);
            }
        }
    }
}
