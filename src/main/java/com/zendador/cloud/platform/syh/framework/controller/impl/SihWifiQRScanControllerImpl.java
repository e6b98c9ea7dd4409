package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiSyhWifiQRCoeScanController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihWifiQRCodeDataModel;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * <pre>
 *      desc   : Wifi扫码信息 控制器
 * </pre>
 */
@RequiresDataModel(SihWifiQRCodeDataModel.class)
@Controller(name = "wifiQrCodeController")
public class SihWifiQRScanControllerImpl extends AbstractController<SihWifiQRCodeDataModel>
        implements RmiSyhWifiQRCoeScanController {

}
