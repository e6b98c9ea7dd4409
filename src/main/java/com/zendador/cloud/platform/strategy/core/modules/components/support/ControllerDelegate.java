package com.zendador.cloud.platform.strategy.core.modules.components.support;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;

/**
 * Base of the data collection delegates a controller hands its results to. A delegate records the
 * results as task operation logs and data files; it never changes the controller's model.
 */
public class ControllerDelegate extends BasePlaybackRecorder {

    /**
     * The controller this delegate records for. May be null when a delegate is only used for one
     * recording call.
     */
    protected final RmiController hostController;

    public ControllerDelegate(RmiController hostController) {
        this.hostController = hostController;
    }
}
