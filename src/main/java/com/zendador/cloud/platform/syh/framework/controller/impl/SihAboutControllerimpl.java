package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAboutControllerImpl;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * About screen of the SIH client: the installed versions of the app, the protocol config database
 * and the car box firmware, as the technician client reports them.
 */
@RequiresDataModel(AboutDataModel.class)
@Controller(name = "aboutController")
public class SihAboutControllerimpl extends DefaultAboutControllerImpl {
}
