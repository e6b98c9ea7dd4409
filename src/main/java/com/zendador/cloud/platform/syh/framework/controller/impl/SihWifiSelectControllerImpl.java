/*
 * Registers the name wifiSelectController for a controller over SihWifiSelectDataModel that
 * declares no members of its own. Its behaviour comes entirely from AbstractController and
 * whatever RmiSyhWifiSelectController provides.
 */
package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiSyhWifiSelectController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihWifiSelectDataModel;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(SihWifiSelectDataModel.class)
@Controller(name = "wifiSelectController")
public class SihWifiSelectControllerImpl extends AbstractController<SihWifiSelectDataModel>
        implements RmiSyhWifiSelectController {

}
