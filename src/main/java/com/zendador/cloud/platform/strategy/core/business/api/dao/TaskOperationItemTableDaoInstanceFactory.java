/*
 * Lazily creates one shared TaskOperationItemTableDao with double-checked locking; the volatile
 * field makes the fully built instance visible to other threads.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

public class TaskOperationItemTableDaoInstanceFactory {
    protected static volatile TaskOperationItemTableDao INSTANCE;

    private TaskOperationItemTableDaoInstanceFactory() { }

    public TaskOperationItemTableDao get() {
        if (INSTANCE == null) {
            synchronized (TaskOperationItemTableDaoInstanceFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskOperationItemTableDao();
                }
            }
        }

        return INSTANCE;
    }
}
