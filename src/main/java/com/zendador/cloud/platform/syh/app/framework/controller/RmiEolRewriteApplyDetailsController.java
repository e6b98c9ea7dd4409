/*
 * Controller contract that loads an EOL rewrite application's details by string id and caches a
 * downloaded EOL file by path, with both calls answering through observables.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyDetailsDataModel;

/**
 * 写入配置文件申请详情接口
 *
 */

public interface RmiEolRewriteApplyDetailsController extends RmiController<EolRewriteApplyDetailsDataModel> {

    /**
     * Constant key for this controller; interface fields are implicitly public static final.
     */
    String ControllerName = "eolReWriteApplyDetailsController";

    //根据申请id获取详情
    DataModelObservable<EolRewriteApplyDetailsDataModel> getApplyDetalis(String applyId);

    //缓存下载到的EOL文件
    DataModelObservable<EolRewriteApplyDetailsDataModel> cacheEolFile(String filePath);

}
