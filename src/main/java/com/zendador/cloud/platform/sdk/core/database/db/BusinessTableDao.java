package com.zendador.cloud.platform.sdk.core.database.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.database.dao.DataBaseDao;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * DAO of a table in the app's business database, business.db, the one database for the data the
 * app records itself (logs, caches, history). The database is opened on first use with the
 * application context from {@link ZendaDorSDK}, which must be initialized by then.
 */
public class BusinessTableDao<T extends BaseTableEntity> extends DataBaseDao<T> {

    private static final String DATABASE_NAME = "business.db";

    private static SQLiteDatabase sDatabase;
    private static Context sContext;

    /**
     * The shared database, opened again when the application context changes or it was closed.
     */
    @Override
    protected SQLiteDatabase getDatabase() {
        Context context = ZendaDorSDK.getInstance().getApplicationContext();
        synchronized (BusinessTableDao.class) {
            if (sDatabase == null || !sDatabase.isOpen() || sContext != context) {
                sDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                sContext = context;
            }
            return sDatabase;
        }
    }
}
