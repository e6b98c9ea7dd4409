/*
 * Controller contract over the pending EOL rewrite application list: it fetches the list and
 * deletes by integer application ids together with their cached input entities, and each call
 * returns an observable.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyListDataModel;

import java.util.List;

/**
 * 写入配置文件申请接口
 *
 */

public interface RmiEolRewriteApplyListController extends RmiController<EolRewriteApplyListDataModel> {

    /**
     * Constant key for this controller; callers must use this exact string, since it is not
     * derived from the interface name.
     */
    String ControllerName = "eolFlashApplyListController";

    //获取代办申请列表
    DataModelObservable<EolRewriteApplyListDataModel> getApplyList();

    //通知批量删除的申请id（包括代办申请和缓存数据）
    DataModelObservable<EolRewriteApplyListDataModel> deleteApply(List<Integer> applyIds, List<EolRewriteApplyInputCacheEntity> caches);


}
