/*
 * Binds the Wi-Fi selection screen's model contract to SihWifiSelectDataModel. The only behaviour
 * it adds to DefaultModel is handing out the injected controller.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiSyhWifiSelectController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihWifiSelectDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.ISihWifiSelectFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class SihWifiSelectDataModelImpl
    extends DefaultModel<SihWifiSelectDataModel>
    implements ISihWifiSelectFunction.Model
{
    /**
     * Set through injection under the name wifiSelectController; it holds null until that happens,
     * and getController returns whatever it holds.
     */
    @ControllerInject(name = "wifiSelectController")    protected RmiSyhWifiSelectController controller;

    public SihWifiSelectDataModelImpl(Context context)
    {
        super(context);
    }

    /**
     * Returned as the generic RmiController of this data model, so callers do not depend on the
     * concrete selection controller type.
     */
    @Override
    public RmiController<SihWifiSelectDataModel> getController()
    {
        return this.controller;
    }
}
