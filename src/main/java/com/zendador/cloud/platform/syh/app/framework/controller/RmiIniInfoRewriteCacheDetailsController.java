/*
 * Controller contract that writes a list of INI info entities and returns an observable data
 * model.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteCacheDetailsDataModel;

import java.util.List;

/**
 * ini信息写入缓存详情接口
 *
 */

public interface RmiIniInfoRewriteCacheDetailsController extends RmiController<IniInfoRewriteCacheDetailsDataModel> {

    /**
     * Constant key for this controller, implicitly public static final as an interface field.
     */
    String ControllerName = "iniInfoReWriteCacheDetailsController";

    //写入ini信息
    DataModelObservable<IniInfoRewriteCacheDetailsDataModel> writeIniInfo(List<IniInfoEntity> translatedIniList);

}
