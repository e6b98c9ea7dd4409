package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionPageMenuControllerImpl;
import com.zendador.cloud.platform.syh.app.tools.RewriteManager;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * Menu of the connected ECU. Opening a menu item here means an ECU is connected, so the rewrite
 * screens reached from it may write; the home page opens the same lists read-only.
 */
@Controller(name = "menuController")
public class SihDetectionPageMenuControllerImpl extends DefaultDetectionPageMenuControllerImpl {

    @Override
    public DataModelObservable<MenuInfoDataModel> forwardMenuItem(String viewName) {
        RewriteManager.getInstance().setOnlyRead(false);
        return super.forwardMenuItem(viewName);
    }
}
