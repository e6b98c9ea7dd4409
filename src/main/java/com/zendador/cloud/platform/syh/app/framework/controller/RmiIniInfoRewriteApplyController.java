/*
 * Controller contract that submits an INI info rewrite application from a cached input entity and
 * returns an observable result.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyDataModel;

/**
 * 写入代办申请接口
 *
 */

public interface RmiIniInfoRewriteApplyController extends RmiController<IniInfoRewriteApplyDataModel> {

    String ControllerName = "iniInfoReWriteApplyController";

    /**
     * The cached input entity is the whole submission; no other argument is passed.
     */
    DataModelObservable<IniInfoRewriteApplyDataModel> submitApply(IniInfoApplyInputCacheEntity cache);

}
