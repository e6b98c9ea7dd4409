package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * EOL rewrite from a local file. It flashes like the online rewrite but keeps its own data model
 * under its own name, so an offline flash does not disturb the state of the online rewrite screen.
 */
@RequiresDataModel(EolRewriteDataModel.class)
@Controller(name = "eolRewriteOfflineController")
public class DefaultEolOfflineFlashControllerImpl extends DefaultEolRewriteControllerImpl {
}
