/*
 * Returns one shared SihEolRewritePhotoDao, built on the first get() under a class lock. The
 * volatile static field makes it visible to callers on other threads.
 */
package com.zendador.cloud.platform.syh.app.dao;

public class SihEolRewritePhotoDaoInstanceFactory {
    protected static volatile SihEolRewritePhotoDao INSTANCE;

    private SihEolRewritePhotoDaoInstanceFactory() {
    }

    public SihEolRewritePhotoDao get() {
        if (INSTANCE == null) {
            synchronized (SihEolRewritePhotoDaoInstanceFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SihEolRewritePhotoDao();
                }
            }
        }
        return INSTANCE;
    }
}
