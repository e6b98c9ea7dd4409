/*
 * Controller contract that returns the locally cached EOL rewrite list as an observable data
 * model.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteCacheListDataModel;

/**
 * 缓存列表接口
 *
 */

public interface RmiEolRewriteCacheListController extends RmiController<EolRewriteCacheListDataModel> {

    /**
     * Constant key for this controller, implicitly public static final.
     */
    String ControllerName = "eolReWriteCacheListController";

    //获取本地缓存列表
    DataModelObservable<EolRewriteCacheListDataModel> getCacheList();

}
