/*
 * Builds and stores one operation log record for the current task from a Protocol call and an
 * optional operation label. It requires a Protocol as the first parameter, plus a task item code
 * and a task in TaskRecordLastCache, and otherwise fails with TaskBuildException. The new record
 * is inserted into the operation table and cached as the latest log, which the item builder needs.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.Protocol;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordLastCache;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.exceptions.TaskBuildException;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

import java.util.Arrays;
import java.util.List;

/**
 * 执行路径
 */

public class TaskOperationLogInfoBuilder extends Builder<TaskOperationLogInfoEntity> {

    public TaskOperationLogInfoBuilder() {

    }

    @Override
    public TaskOperationLogInfoEntity build(Object... params) throws Exception {
        // Parameters are read by position: index 0 is the Protocol and index 1 the operation
        // label. A failure while reading is printed and keeps whatever was read before it, so a
        // missing label does not stop the build.
        Protocol protocol=null;
        String operation = null;
        if (params != null)
        {
            try {
                List<?> paramList = Arrays.asList(params);
                protocol = obtainParameter(paramList, 0);
                operation = obtainParameter(paramList, 1);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (protocol == null) {
            throw TaskBuildException.create("This protocol is null");
        }

        TaskCodeManager codeManager = TaskCodeManager.getInstance();

        String code = codeManager.obtainTaskItemCode();
        TaskInfoEntity taskItem = TaskRecordLastCache.getInstance().getTaskItem();
        // Without a task item code or a cached task there is nothing to attach this log to, so the
        // build stops before anything is inserted.
        if (Check.isEmpty(code) || taskItem == null) {
            throw TaskBuildException.create("The current task item is null! Maybe ECU is not connected!");
        }

        String category = codeManager.obtainOperationCategory();
        // The method falls back to the protocol's operation when it is empty, and the label falls
        // back to that method. For example, an empty method, operation readDtc and no label give
        // readDtc for both method and operation.
        String method = Check.isEmpty(protocol.getMethod()) ? protocol.getOperation() : protocol.getMethod();
        operation = Check.isEmpty(operation) ? method : operation;

        TaskOperationLogInfoEntity logInfo = new TaskOperationLogInfoEntity();
        logInfo.setCategory(category);
        logInfo.setCode(code);
        logInfo.setCreateTime($CreateTime());
        logInfo.setBean(protocol.getBean());
        logInfo.setMethod(method);
        logInfo.setOperation(operation);
        logInfo.setRemoteMode(Builder.$IsRemoteMode());
        logInfo.setNeedPlayback(protocol.isNeedCallback());
        logInfo.setCreateTime(DateUtils.getNowTime());
        // The text of the first protocol argument becomes the result. With null or empty args, or
        // a null first argument, the exception is printed and the log is still stored without a
        // result.
        try {
            logInfo.setResult(protocol.getArgs().get(0).toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        new TaskOperationInfoTableDao().insert(logInfo);
        TaskRecordLastCache.getInstance().setTaskOperationLogInfo(logInfo);
        return logInfo;

    }
}
