/*
 * Lazily creates one shared EolRewriteLogTableDao with double-checked locking; the volatile field
 * makes the fully built instance visible to other threads.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

/**
 * @desc  EOL数据回写数据访问对象工厂
 */
public class EolRewriteLogTableDaoInstanceFactory {
    protected static volatile EolRewriteLogTableDao INSTANCE;

    private EolRewriteLogTableDaoInstanceFactory() { }

    public EolRewriteLogTableDao get() {
        if (INSTANCE == null) {
            synchronized (EolRewriteLogTableDaoInstanceFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EolRewriteLogTableDao();
                }
            }
        }

        return INSTANCE;
    }
}
