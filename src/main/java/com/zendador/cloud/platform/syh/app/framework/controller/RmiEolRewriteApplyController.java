/*
 * Controller contract that submits an EOL rewrite application built from a cached input entity and
 * reports the result through an observable data model.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyDataModel;

/**
 * 写入配置文件申请接口
 *
 */

public interface RmiEolRewriteApplyController extends RmiController<EolRewriteApplyDataModel> {

    /**
     * Constant key for this controller; as an interface field it is implicitly public static
     * final, so it is read without an instance.
     */
    String ControllerName = "eolReWriteApplyController";

    //提交申请
    DataModelObservable<EolRewriteApplyDataModel> submitApply(EolRewriteApplyInputCacheEntity cache);

}
