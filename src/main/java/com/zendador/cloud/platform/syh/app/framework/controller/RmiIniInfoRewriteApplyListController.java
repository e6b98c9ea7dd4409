/*
 * Controller contract over pending INI info rewrite applications: it lists them and, in one call,
 * deletes both integer application ids and their cached input entities.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyListDataModel;

import java.util.List;

/**
 * 写入代办申请接口
 *
 */

public interface RmiIniInfoRewriteApplyListController extends RmiController<IniInfoRewriteApplyListDataModel> {

    /**
     * Constant key for this controller; interface fields are implicitly public static final.
     */
    String ControllerName = "iniInfoReWriteApplyListController";

    //获取待办申请列表
    DataModelObservable<IniInfoRewriteApplyListDataModel> getApplyList();

    //通知批量删除的申请id（包括代办申请和缓存数据）
    DataModelObservable<IniInfoRewriteApplyListDataModel> deleteApply(List<Integer> applyIds,List<IniInfoApplyInputCacheEntity> caches);

}
