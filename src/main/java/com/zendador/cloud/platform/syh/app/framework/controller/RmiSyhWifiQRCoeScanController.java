/*
 * Controller contract for Wi-Fi QR code scanning; it adds only a name constant to the
 * RmiController base.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihWifiQRCodeDataModel;

/**
 * 首页wifi二维码扫码接口
 *
 */

public interface RmiSyhWifiQRCoeScanController extends RmiController<SihWifiQRCodeDataModel> {
    String ControllerName = "wifiQrCodeController";
}
