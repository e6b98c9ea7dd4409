/*
 * Builds and stores one detail item under the latest operation log, from a Protocol call and an
 * optional operation label. It needs a non-null Protocol, a non-empty operation category and a
 * cached operation log, and throws TaskBuildException when any of these is missing. After it is
 * inserted into the item table, the item becomes the cached latest item.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.Protocol;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationItemTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordLastCache;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.exceptions.TaskBuildException;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

import java.util.Arrays;
import java.util.List;

/**
 * 执行路径明细
 */

public class TaskOperationLogItemBuilder extends Builder<TaskOperationLogItemEntity> {


    public TaskOperationLogItemBuilder() {

    }

    @Override
    public TaskOperationLogItemEntity build(Object... params) throws Exception {
        // Parameters are positional: 0 is the Protocol and 1 the label. Read errors are printed
        // rather than thrown, so only a null Protocol stops the build.
        Protocol protocol=null;

        String operation = null;
        if (params != null) {
            try {
                List<?> paramList = Arrays.asList(params);
                protocol = obtainParameter(paramList, 0);
                operation = obtainParameter(paramList, 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (protocol == null) {
            throw TaskBuildException.create("This protocol is null");
        }

        TaskCodeManager codeManager = TaskCodeManager.getInstance();
        String category = codeManager.obtainOperationCategory();
        TaskOperationLogInfoEntity operationLog = TaskRecordLastCache.getInstance().getTaskOperationLogInfo();
        // This check covers the operation category and the cached log; unlike the log builder, it
        // does not require a task item code.
        if (Check.isEmpty(category) || operationLog == null) {
            throw TaskBuildException.create("The current operation log is null!");
        }

        // The same fallback chain applies: a method of getData with a null label stores getData as
        // both method and operation.
        String method = Check.isEmpty(protocol.getMethod()) ? protocol.getOperation() : protocol.getMethod();
        operation = Check.isEmpty(operation) ? method : operation;

        TaskOperationLogItemEntity logItem = new TaskOperationLogItemEntity();
        logItem.setCategory(category);
        logItem.setCreateTime($CreateTime());
        logItem.setBean(protocol.getBean());
        logItem.setMethod(method);
        logItem.setOperation(operation);
        logItem.setRemoteMode(Builder.$IsRemoteMode());
        logItem.setNeedPlayback(protocol.isNeedCallback());
        // If the args are missing or the first argument is null, the exception is printed and the
        // item is stored with no result.
        try {
            logItem.setResult(protocol.getArgs().get(0).toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        // The item is inserted and then cached, in that order, so the cached item always matches a
        // stored row.
        new TaskOperationItemTableDao().insert(logItem);
        TaskRecordLastCache.getInstance().setTaskOperationLogItem(logItem);
        return logItem;

    }
}
