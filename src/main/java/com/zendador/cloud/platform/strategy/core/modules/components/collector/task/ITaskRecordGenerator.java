package com.zendador.cloud.platform.strategy.core.modules.components.collector.task;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.Protocol;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;

/**
 * Creates and stores the task records of a diagnosis, from the work order down to one operation
 * item.
 */
public interface ITaskRecordGenerator {

    WorkOrderInfoEntity createWorkOrderInfo(String vin) throws Exception;

    TaskInfoEntity createTaskInfo() throws Exception;

    TaskOperationLogInfoEntity createTaskOperationLogInfo(Protocol protocol, String operation) throws Exception;

    TaskOperationLogItemEntity createTaskOperationLogItem(Protocol protocol, String operation) throws Exception;
}
