package com.zendador.cloud.platform.strategy.core.modules.components.collector.task;

import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;

/**
 * Keeps the last record each task builder produced, so the next builder in the chain (work order,
 * task, operation log, operation item) can attach to it.
 */
public class TaskRecordLastCache {

    private static volatile TaskRecordLastCache mInstance;

    private volatile WorkOrderInfoEntity workOrderInfo;
    private volatile TaskInfoEntity taskItem;
    private volatile TaskOperationLogInfoEntity taskOperationLogInfo;
    private volatile TaskOperationLogItemEntity taskOperationLogItem;

    private TaskRecordLastCache() {
    }

    public static TaskRecordLastCache getInstance() {
        if (mInstance == null) {
            synchronized (TaskRecordLastCache.class) {
                if (mInstance == null) {
                    mInstance = new TaskRecordLastCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * Forgets every cached record, so later builders fail until a new work order is built.
     */
    public synchronized void clearCache() {
        workOrderInfo = null;
        taskItem = null;
        taskOperationLogInfo = null;
        taskOperationLogItem = null;
    }

    public WorkOrderInfoEntity getWorkOrderInfo() {
        return workOrderInfo;
    }

    public void setWorkOrderInfo(WorkOrderInfoEntity workOrderInfo) {
        this.workOrderInfo = workOrderInfo;
    }

    public TaskInfoEntity getTaskItem() {
        return taskItem;
    }

    public void setTaskItem(TaskInfoEntity taskItem) {
        this.taskItem = taskItem;
    }

    public TaskOperationLogInfoEntity getTaskOperationLogInfo() {
        return taskOperationLogInfo;
    }

    public void setTaskOperationLogInfo(TaskOperationLogInfoEntity taskOperationLogInfo) {
        this.taskOperationLogInfo = taskOperationLogInfo;
    }

    public void setTaskOperationLogItem(TaskOperationLogItemEntity taskOperationLogItem) {
        this.taskOperationLogItem = taskOperationLogItem;
    }
}
