/*
 * Holds one lazily built SihEcuConnectDao in a volatile static field. Double-checked locking on
 * the factory class means concurrent first calls create only one.
 */
package com.zendador.cloud.platform.syh.app.dao;

public class SihEcuConnectDaoInstanceFactory {
    protected static volatile SihEcuConnectDao INSTANCE;

    private SihEcuConnectDaoInstanceFactory() {
    }

    public SihEcuConnectDao get() {
        if (INSTANCE == null) {
            synchronized (SihEcuConnectDaoInstanceFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SihEcuConnectDao();
                }
            }
        }
        return INSTANCE;
    }
}
