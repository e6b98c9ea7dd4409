/*
 * Lazily creates one shared TaskInfoTableDao with double-checked locking; the volatile field
 * publishes the fully built instance to other threads.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

public class TaskInfoTableDaoInstanceFactory {
    protected static volatile TaskInfoTableDao INSTANCE;

    private TaskInfoTableDaoInstanceFactory() { }

    public TaskInfoTableDao get() {
        if (INSTANCE == null) {
            synchronized (TaskInfoTableDaoInstanceFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskInfoTableDao();
                }
            }
        }

        return INSTANCE;
    }
}
