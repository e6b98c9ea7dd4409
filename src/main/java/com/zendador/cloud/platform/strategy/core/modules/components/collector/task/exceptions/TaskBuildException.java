package com.zendador.cloud.platform.strategy.core.modules.components.collector.task.exceptions;

/**
 * Thrown by the task record builders when the record they should attach to is missing.
 */
public class TaskBuildException extends Exception {

    public TaskBuildException(String message) {
        super(message);
    }

    public static TaskBuildException create(String message) {
        return new TaskBuildException(message);
    }
}
