/*
 * Acts as a single shared entry point that passes each kind of task record to its builder: a work
 * order from a vehicle identifier, a task, and operation log entries and items from a Protocol
 * plus an operation label. Every create method makes a fresh builder and returns what its build
 * call returns, and builder exceptions pass straight to the caller. The records feed one another
 * through TaskRecordLastCache: the task builder needs the cached work order, the log builder needs
 * the cached task, and the item builder needs the cached log, so the calls must go in that order.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.task;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.Protocol;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationItemTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders.TaskInfoBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders.TaskOperationLogInfoBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders.TaskOperationLogItemBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders.WorkOrderInfoBuilder;

public class TaskRecordGenerator implements ITaskRecordGenerator {

    /**
     * Created lazily. It is volatile so that a thread skipping the lock in getInstance sees a
     * fully constructed object.
     */
    private static volatile TaskRecordGenerator mInstance;

    /**
     * Private, so instances come only from getInstance.
     */
    private TaskRecordGenerator() {

    }


    /**
     * Each helper returns a fresh value on every call. The remote-mode flag is read from
     * RemoteAgency each time, and every DAO getter constructs a new DAO, so nothing is held here.
     */
    private static final boolean isRemoteMode() {
        return RemoteAgency.getInstance().isRemoteMode();
    }

    private static final WorkOrderInfoTableDao getWorkOrderInfoTableDao() {
        return new WorkOrderInfoTableDao();
    }

    private static final TaskInfoTableDao getTaskInfoTableDao() {
        return new TaskInfoTableDao();
    }

    private static final TaskOperationInfoTableDao getOperationInfoTableDao() {
        return new TaskOperationInfoTableDao();
    }

    private static final TaskOperationItemTableDao getOperationItemTableDao() {
        return new TaskOperationItemTableDao();
    }

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists. The
     * inner test, inside the lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static TaskRecordGenerator getInstance() {
        if (mInstance == null) {
            synchronized (TaskRecordGenerator.class) {
                if (mInstance == null) {
                    mInstance = new TaskRecordGenerator();
                }
            }
        }
        return mInstance;
    }


    /**
     * The vehicle identifier becomes the seed for the work order code, and the builder may return
     * an order already stored under that code.
     */
    @Override
    public WorkOrderInfoEntity createWorkOrderInfo(String vin) throws Exception {
        return new WorkOrderInfoBuilder().build(vin);
    }

    @Override
    public TaskInfoEntity createTaskInfo() throws Exception {
        return new TaskInfoBuilder().build();
    }

    /**
     * The protocol and operation are passed through as positional parameters; a null operation
     * lets the builder fall back to the protocol's method.
     */
    @Override
    public TaskOperationLogInfoEntity createTaskOperationLogInfo(Protocol protocol, String operation) throws Exception {
        return new TaskOperationLogInfoBuilder().build(protocol, operation);
    }

    @Override
    public TaskOperationLogItemEntity createTaskOperationLogItem(Protocol protocol, String operation) throws Exception {
        return new TaskOperationLogItemBuilder().build(protocol, operation);
    }

}
