package com.zendador.cloud.platform.strategy.core.modules.components.collector.tools;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.tools.TaskCodeGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the codes of the running diagnosis for this process: the work order (task) code, the task
 * item code of the current ECU connection, and the category of the current operation panel.
 */
public class TaskCodeManager {

    private static volatile TaskCodeManager mInstance;

    private volatile String taskCode;
    private volatile String taskItemCode;
    private volatile String operationCategory;
    private volatile boolean autoCreateTask;

    private TaskCodeManager() {
    }

    public static TaskCodeManager getInstance() {
        if (mInstance == null) {
            synchronized (TaskCodeManager.class) {
                if (mInstance == null) {
                    mInstance = new TaskCodeManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Starts a new work order and returns its code. With a seed (the VIN) the code is the trimmed
     * seed plus today's date, e.g. "LVX123_20240102", so the same vehicle keeps one work order per
     * day. Without a seed a fresh order number is generated. The task item code of the previous
     * order is dropped.
     */
    public synchronized String createTaskCode(String seed) {
        String code;
        if (Check.isEmpty(seed) || seed.trim().isEmpty()) {
            code = TaskCodeGenerator.createOrderNumber();
        } else {
            code = seed.trim() + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        }
        taskCode = code;
        taskItemCode = null;
        return code;
    }

    /**
     * Starts a new task item (one ECU connection) under the current work order.
     */
    public synchronized String createTaskItemCode() {
        taskItemCode = TaskCodeGenerator.createTaskCode();
        return taskItemCode;
    }

    public String obtainTaskCode() {
        return taskCode;
    }

    public void saveTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String obtainTaskItemCode() {
        return taskItemCode;
    }

    public void saveTaskItemCode(String taskItemCode) {
        this.taskItemCode = taskItemCode;
    }

    public String obtainOperationCategory() {
        return operationCategory;
    }

    public void saveOperationCategory(String operationCategory) {
        this.operationCategory = operationCategory;
    }

    /**
     * Whether work orders are created automatically on the home page and uploaded by the
     * collection service.
     */
    public boolean isAutoCreateTask() {
        return autoCreateTask;
    }

    public void setAutoCreateTask(boolean autoCreateTask) {
        this.autoCreateTask = autoCreateTask;
    }
}
