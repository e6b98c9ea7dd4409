package com.zendador.cloud.platform.strategy.core.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zendador.cloud.platform.sdk.core.database.dao.DataBaseDao;

/**
 * DAOs of the strategy config tables. They all live in one database, strategy_config.db, opened
 * with the context given to {@link #initialize(Context)}.
 */
public interface Dao {

    String DATABASE_NAME = "strategy_config.db";

    /**
     * Sets the context the config database is opened with; it is opened again on next use.
     */
    static void initialize(Context context) {
        ConfigTableDao.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    abstract class ConfigTableDao<T> extends DataBaseDao<T> {

        private static Context sContext;
        private static SQLiteDatabase sDatabase;

        static synchronized void setContext(Context context) {
            if (sContext != context) {
                sContext = context;
                sDatabase = null;
            }
        }

        @Override
        protected SQLiteDatabase getDatabase() {
            synchronized (ConfigTableDao.class) {
                if (sContext == null) {
                    throw new IllegalStateException("ConfigManager is not initialized");
                }
                if (sDatabase == null || !sDatabase.isOpen()) {
                    sDatabase = sContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                }
                return sDatabase;
            }
        }
    }

    class RouterMapTableDao extends ConfigTableDao<Domain.RouterMap> {
        private static final RouterMapTableDao INSTANCE = new RouterMapTableDao();

        public static RouterMapTableDao getInstance() {
            return INSTANCE;
        }
    }

    class ConfigEntityTableDao extends ConfigTableDao<Domain.ConfigEntity> {
        private static final ConfigEntityTableDao INSTANCE = new ConfigEntityTableDao();

        public static ConfigEntityTableDao getInstance() {
            return INSTANCE;
        }
    }

    class ConstantTableDao extends ConfigTableDao<Domain.ConstantEntity> {
        private static final ConstantTableDao INSTANCE = new ConstantTableDao();

        public static ConstantTableDao getInstance() {
            return INSTANCE;
        }
    }

    class FunctionConfigTableDao extends ConfigTableDao<Domain.FunctionConfigEntity> {
        private static final FunctionConfigTableDao INSTANCE = new FunctionConfigTableDao();

        public static FunctionConfigTableDao getInstance() {
            return INSTANCE;
        }
    }

    class FunctionMenuTableDao extends ConfigTableDao<Domain.FunctionMenuEntity> {
        private static final FunctionMenuTableDao INSTANCE = new FunctionMenuTableDao();

        public static FunctionMenuTableDao getInstance() {
            return INSTANCE;
        }
    }

    class FunctionVehicleMenuTableDao extends ConfigTableDao<Domain.FunctionVehicleMenu> {
        private static final FunctionVehicleMenuTableDao INSTANCE = new FunctionVehicleMenuTableDao();

        public static FunctionVehicleMenuTableDao getInstance() {
            return INSTANCE;
        }
    }

    class VehicleAssemblyConfigTableDao extends ConfigTableDao<Domain.VehicleAssemblyConfigEntity> {
        private static final VehicleAssemblyConfigTableDao INSTANCE = new VehicleAssemblyConfigTableDao();

        public static VehicleAssemblyConfigTableDao getInstance() {
            return INSTANCE;
        }
    }
}
