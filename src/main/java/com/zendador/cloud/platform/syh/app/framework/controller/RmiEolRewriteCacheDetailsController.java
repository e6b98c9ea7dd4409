/*
 * Controller contract for a cached EOL rewrite task: it checks and writes a file by name, reports
 * progress and sets a notification callback by type and name.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteCacheDetailsDataModel;

/**
 * 已缓存代办详情接口
 *
 */

public interface RmiEolRewriteCacheDetailsController extends RmiController<EolRewriteCacheDetailsDataModel> {

    String ControllerName = "eolReWriteCacheDetailsController";

    /**
     * This method is void and takes a callback, so the check result reaches the caller only
     * through the consumer.
     */
    void checkEolFile(String fileName, ExecuteConsumer<EolRewriteCacheDetailsDataModel> callback);

    void updateProgress(ExecuteConsumer<UpdateProgressInfoEntity> callback);

    DataModelObservable<EolRewriteCacheDetailsDataModel> setNotificationCallback(int type, String callbackName);

    /**
     * As with the check, the write outcome is delivered to the consumer rather than returned.
     */
    void writeEolFile(String fileName, ExecuteConsumer<EolRewriteCacheDetailsDataModel> callback);

    DataModelObservable<EolRewriteCacheDetailsDataModel> writeEolReturn();
}
