/*
 * Controller contract for home page scanning that takes a scanned code string and answers with an
 * observable data model.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.HomePageScanVanDataModel;

/**
 * 首页车牌扫码接口
 *
 */

public interface RmiHomePageScanVanController extends RmiController<HomePageScanVanDataModel> {

    /**
     * Constant key for this controller, implicitly public static final.
     */
    String ControllerName = "homePageScanVanController";

    DataModelObservable<HomePageScanVanDataModel> scanVan(String code);

}
