/*
 * Controller contract that returns the locally cached INI info rewrite list as an observable data
 * model.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteCacheListDataModel;

/**
 * ini信息写入缓存列表接口
 *
 */

public interface RmiIniInfoRewriteCacheListController extends RmiController<IniInfoRewriteCacheListDataModel> {

    /**
     * Constant key for this controller, implicitly public static final.
     */
    String ControllerName = "iniInfoReWriteCacheListController";

    //获取本地缓存列表
    DataModelObservable<IniInfoRewriteCacheListDataModel> getCacheList();

}
