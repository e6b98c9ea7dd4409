/*
 * Supplies a single SihIniInfoRewritePhotoDao. get() creates it once inside a block synchronized
 * on the factory class, after a second null check, and later calls return the cached volatile
 * instance.
 */
package com.zendador.cloud.platform.syh.app.dao;

public class SihIniInfoRewritePhotoDaoInstanceFactory {
    protected static volatile SihIniInfoRewritePhotoDao INSTANCE;

    private SihIniInfoRewritePhotoDaoInstanceFactory() {
    }

    public SihIniInfoRewritePhotoDao get() {
        if (INSTANCE == null) {
            synchronized (SihIniInfoRewritePhotoDaoInstanceFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SihIniInfoRewritePhotoDao();
                }
            }
        }
        return INSTANCE;
    }
}
