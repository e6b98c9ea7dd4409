package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * The technician client's own user: login, logout and user info like the login controller, but
 * registered under its own name with its own data model, so it keeps this client's user while a
 * client type's login controller replaces "loginController".
 */
@RequiresDataModel(UserInfoDataModel.class)
@Controller(name = "clientUserInfoController")
public class DefaultClientUserInfoControllerImpl extends DefaultUserInfoControllerImpl {
}
