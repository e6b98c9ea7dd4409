/*
 * Lazily creates one shared EcuConnectLogTableDao with double-checked locking; the volatile field
 * makes the fully built instance visible to other threads.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

/**
 * @desc  ECU连接日志数据访问对象工厂
 */
public class EcuConnectLogTableDaoInstanceFactory {
    protected static volatile EcuConnectLogTableDao INSTANCE;

    private EcuConnectLogTableDaoInstanceFactory() { }

    public EcuConnectLogTableDao get() {
        if (INSTANCE == null) {
            synchronized (EcuConnectLogTableDaoInstanceFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EcuConnectLogTableDao();
                }
            }
        }

        return INSTANCE;
    }
}
