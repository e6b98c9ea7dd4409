/*
 * Lazily creates one shared TaskOperationInfoTableDao with double-checked locking; the volatile
 * field makes the fully built instance visible to other threads.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

public class TaskOperationInfoTableDaoInstanceFactory {
    protected static volatile TaskOperationInfoTableDao INSTANCE;

    private TaskOperationInfoTableDaoInstanceFactory() { }

    public TaskOperationInfoTableDao get() {
        if (INSTANCE == null) {
            synchronized (TaskOperationInfoTableDaoInstanceFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskOperationInfoTableDao();
                }
            }
        }

        return INSTANCE;
    }
}
