package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;

/**
 * Message keys of lightController.
 */
public class LightControllerHandler {

    public interface Methods {
        class GetLightStatusMethod extends BaseControllerMethod {
            public GetLightStatusMethod(StatusLightDataModel dataModel) {
                super("lightController", "getLightStatus", dataModel);
            }
        }
    }
}
