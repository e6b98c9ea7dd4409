package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

/**
 * Message keys of productBasicInfoController, the name the basic info controller is registered
 * under.
 */
public class ProductBasicInfoControllerHandler {

    public interface Methods {
        class ReadBasicInfoMethod extends BaseControllerMethod {
            public ReadBasicInfoMethod(BasicInfoDataModel dataModel) {
                super("productBasicInfoController", "readBasicInfo", dataModel);
            }
        }
    }
}
