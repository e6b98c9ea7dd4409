/*
 * Controller contract for Wi-Fi selection; it adds only a name constant to the RmiController base.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihWifiSelectDataModel;

/**
 * 首页wifi选择接口
 *
 */

public interface RmiSyhWifiSelectController extends RmiController<SihWifiSelectDataModel> {
    String ControllerName = "wifiSelectController";
}
