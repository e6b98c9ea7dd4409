/*
 * Controller contract that fetches an INI info rewrite application's details by string id and
 * caches a chosen detail item, with each call returning an observable.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyDetailsDataModel;

/**
 * ini信息写入申请详情接口
 *
 */

public interface RmiIniInfoRewriteApplyDetailsController extends RmiController<IniInfoRewriteApplyDetailsDataModel> {

    /**
     * Constant key for this controller; as an interface field it is implicitly public static
     * final.
     */
    String ControllerName = "iniInfoReWriteApplyDetailsController";

    //根据申请id获取详情
    DataModelObservable<IniInfoRewriteApplyDetailsDataModel> getApplyDetails(String applyId);

    //缓存选中的申请详情
    DataModelObservable<IniInfoRewriteApplyDetailsDataModel> cacheDetails(IniInfoRewriteApplyItemEntity adapter);

}
