package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.menu.MenuItemForwardRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

/**
 * Records that a menu panel was opened, as the operation log that the panel's later operations
 * attach to.
 */
public class DefaultMenuForwardDelegate extends ControllerDelegate {

    public DefaultMenuForwardDelegate(RmiController hostController) {
        super(hostController);
    }

    public void recordForward(String routerPath) {
        MenuItemForwardRecorder.getInstance().recordForwardOperation(routerPath);
    }
}
