/*
 * Binds the QR-code Wi-Fi scan screen's model contract to SihWifiQRCodeDataModel. The only
 * behaviour it adds to DefaultModel is handing out the injected controller.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiSyhWifiQRCoeScanController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihWifiQRCodeDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.ISihWifiQRCodeScanFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * Wifi连接实现类
 */
public class SihWifiQRCodeDataModelImpl
    extends DefaultModel<SihWifiQRCodeDataModel>
    implements ISihWifiQRCodeScanFunction.Model
{
    /**
     * Set through injection under the name wifiQrCodeController; it holds null until that happens,
     * and getController returns whatever it holds.
     */
    @ControllerInject(name = "wifiQrCodeController")    protected RmiSyhWifiQRCoeScanController controller;
    public SihWifiQRCodeDataModelImpl(Context context)
    {
        super(context);
    }

    /**
     * Returned as the generic RmiController of this data model, so callers do not depend on the
     * concrete scan controller type.
     */
    @Override
    public RmiController<SihWifiQRCodeDataModel> getController()
    {
        return this.controller;
    }
}
