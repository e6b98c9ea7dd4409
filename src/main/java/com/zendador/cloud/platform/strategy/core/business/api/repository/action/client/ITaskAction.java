package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;

import io.reactivex.Observable;

import java.io.File;

/**
 * Upload of recorded work orders and their data files.
 */
@RequestAction("task")
public interface ITaskAction {

    /**
     * The work order with its tasks, operations and items, as one JSON body.
     */
    @RequestMethod("add")
    Observable<ResponseResult<String>> add(WorkOrderInfoEntity workOrder);

    /**
     * The zipped data folder of a work order.
     */
    @RequestMethod("uploadLogFile")
    Observable<ResponseResult<String>> uploadLogFile(File file);

    /**
     * One CSV data file of a task item.
     */
    @RequestMethod("uploadCsv")
    Observable<ResponseResult<String>> uploadCsv(String taskCode, String taskItemCode, File file);
}
