/*
 * Lazily creates the shared SihEolRewriteDao on the first get(). The lock and second null check
 * keep concurrent callers from building two.
 */
package com.zendador.cloud.platform.syh.app.dao;

public class SihEolRewriteDaoInstanceFactory {
    protected static volatile SihEolRewriteDao INSTANCE;

    private SihEolRewriteDaoInstanceFactory() {
    }

    public SihEolRewriteDao get() {
        if (INSTANCE == null) {
            synchronized (SihEolRewriteDaoInstanceFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SihEolRewriteDao();
                }
            }
        }
        return INSTANCE;
    }
}
