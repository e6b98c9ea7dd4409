package com.zendador.cloud.platform.strategy.core.config;

import android.content.Context;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.dao.DataBaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the strategy config tables of strategy_config.db. A key without a row gives the column's
 * default value, and values are converted to the column's type (String, Integer or Boolean).
 */
public class ConfigManager {

    private static volatile ConfigManager sInstance;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (ConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sets the context the config database is opened with. Must run before the first query.
     */
    public static void initialize(Context context) {
        Dao.initialize(context);
    }

    public Object queryConfigTableValue(ConfigProperties.ConfigTableColumn column) {
        String text = queryText(Dao.ConfigEntityTableDao.getInstance(), column.key, column.defaultValue);
        return convert(text, column.type);
    }

    public Object queryConstantTableValue(ConfigProperties.ConstantTableColumn column) {
        String text = queryText(Dao.ConstantTableDao.getInstance(), column.key, column.defaultValue);
        return convert(text, column.type);
    }

    public Object queryFunctionConfigTableValue(ConfigProperties.FunctionConfigTableColumn column) {
        String text = queryText(Dao.FunctionConfigTableDao.getInstance(), column.key, column.defaultValue);
        return convert(text, column.type);
    }

    /**
     * The stored row of the function menu, or one built from the column's defaults (supported
     * locally and remotely).
     */
    public Domain.FunctionMenuEntity queryFunctionMenuTableValue(ConfigProperties.FunctionMenuTableColumn column) {
        Domain.FunctionMenuEntity entity = queryFirst(Dao.FunctionMenuTableDao.getInstance(), "key_", column.key);
        if (entity == null) {
            entity = new Domain.FunctionMenuEntity();
            entity.setKey(column.key);
            entity.setValue(column.defaultValue);
            entity.setIsSupportLocal("true");
            entity.setIsSupportRemote("true");
        }
        return entity;
    }

    /**
     * Every stored detection menu entry, in table order; empty when the table has none.
     */
    public List<Domain.FunctionVehicleMenu> queryFunctionVehicleMenuList() {
        List<Domain.FunctionVehicleMenu> list = Dao.FunctionVehicleMenuTableDao.getInstance().query();
        return list != null ? list : new ArrayList<Domain.FunctionVehicleMenu>();
    }

    /**
     * The assembly config whose key is the given index, else the column's default, or null when
     * the index has neither.
     */
    public Domain.VehicleAssemblyConfigEntity queryVehicleAssemblyConfigValue(int index) {
        Domain.VehicleAssemblyConfigEntity entity = queryFirst(Dao.VehicleAssemblyConfigTableDao.getInstance(), "key_", String.valueOf(index));
        if (entity == null) {
            for (ConfigProperties.VehicleAssemblyConfigTableColumn column : ConfigProperties.VehicleAssemblyConfigTableColumn.values()) {
                if (column.key.equals(String.valueOf(index))) {
                    entity = new Domain.VehicleAssemblyConfigEntity(column.key, column.value, column.hasVehicleDtc);
                }
            }
        }
        return entity;
    }

    /**
     * The assembly config with the given string resource id, or null.
     */
    public Domain.VehicleAssemblyConfigEntity queryVehicleAssemblyConfigValue(String stringResId) {
        return queryFirst(Dao.VehicleAssemblyConfigTableDao.getInstance(), "string_res_id_", stringResId);
    }

    private static <T extends BaseConfigEntity> String queryText(DataBaseDao<T> dao, String key, String defaultValue) {
        T entity = queryFirst(dao, "key_", key);
        return entity != null ? entity.getValue() : defaultValue;
    }

    private static <T> T queryFirst(DataBaseDao<T> dao, String column, String value) {
        if (value == null) {
            return null;
        }
        QueryBuilder<T> builder = new QueryBuilder<>(dao.getEntityClass());
        builder.whereEquals(column, value);
        List<T> list = dao.query(builder);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Text to the column type. Numbers that do not parse, and null, give null; booleans are true
     * for "true" (any case) and "1".
     */
    static Object convert(String text, Class<?> type) {
        if (text == null) {
            return null;
        }
        if (type == Integer.class) {
            try {
                return Integer.valueOf(text.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (type == Boolean.class) {
            String trimmed = text.trim();
            return "true".equalsIgnoreCase(trimmed) || "1".equals(trimmed);
        }
        return text;
    }
}
