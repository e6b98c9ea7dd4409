/*
 * Declares a remote controller whose single call takes a van string. It delivers an
 * XCJLYIniInfoDataModel to the given ExecuteConsumer callback instead of returning it.
 */
package com.privobex.core.app.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.core.app.framework.datamodel.XCJLYIniInfoDataModel;

public interface RmiXCJLYIniInfoController extends RmiController<XCJLYIniInfoDataModel> {

    /**
     * This controller's name is the interface name itself, unlike the history controller's.
     */
    String ControllerName = "RmiXCJLYIniInfoController";

    /**
     * 获取EOL阶段校验是否匹配接口
     */
    void obtainEolFactoryInfo(String van, ExecuteConsumer<XCJLYIniInfoDataModel> callback);

}
