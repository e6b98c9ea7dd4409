/*
 * Lazily creates one shared LoginInfoTableDao with double-checked locking; the volatile field
 * publishes the fully built instance to other threads.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

public class LoginInfoTableDaoInstanceFactory {
    protected static volatile LoginInfoTableDao INSTANCE;

    private LoginInfoTableDaoInstanceFactory() { }

    public LoginInfoTableDao get() {
        if (INSTANCE == null) {
            synchronized (LoginInfoTableDaoInstanceFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LoginInfoTableDao();
                }
            }
        }

        return INSTANCE;
    }
}
