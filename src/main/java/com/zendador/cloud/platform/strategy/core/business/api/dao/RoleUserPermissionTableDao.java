/*
 * Reads and replaces permission rows for the user who is currently logged in, whose name comes
 * from LoginInfoEntityPreferencesFactory on each call. Most lookups start from createWhereBuilder,
 * which fixes username_ to that user and ANDs on extra column filters.
 * createWhereBuilderByCurrentECU adds the series and model of the ECU stored in
 * PreferenceSettings. save replaces the user's whole set: it deletes their rows before inserting
 * and stamps every new row with the current name.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 角色用户权限表数据访问对象
 */
public class RoleUserPermissionTableDao extends BusinessTableDao<RoleUserPermissionEntity>
        implements RoleUserPermissionEntity.Columns {

    /**
     * Read fresh on each call, so switching the logged-in user takes effect on the next query
     * without rebuilding this DAO.
     */
    protected String userName() {
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    protected WhereBuilder createWhereBuilder(Map<String, Object> selectProperty) {
        String userName = userName();
        WhereBuilder queryWhereBuilder = new WhereBuilder(RoleUserPermissionEntity.class)
                .equals("username_", userName);

        if (selectProperty != null) {
            String property;
            Object value;
            Iterator<Map.Entry<String, Object>> iterator = selectProperty.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                property = next.getKey();
                value = next.getValue();

                // Only null values are skipped: an empty string fails this test but is non-null,
                // so the next branch still adds it. Example: {ecu_series_: "S1", ecu_model_: null}
                // gives username_ = current user AND ecu_series_ = "S1".
                if (value instanceof String && !Check.isEmpty((String) value)) {
                    queryWhereBuilder.andEquals(property, value);
                } else if (value != null) {
                    queryWhereBuilder.andEquals(property, value);
                }
            }
        }

        return queryWhereBuilder;
    }

    protected WhereBuilder createWhereBuilderByCurrentECU() {
        DiagnoseEcuInfoCompat ecuOffinePackageInfo = null;
        Map<String, Object> selectProperty = new HashMap<>();
        PreferenceSettings preferenceSettings = PreferenceSettings.getInstance();

        // 获取当前ECU信息
        ecuOffinePackageInfo = preferenceSettings.obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        // 设置ecu基础信息
        if (ecuOffinePackageInfo != null) {
            // Series and model are added only when non-empty; with no stored ECU the filter
            // narrows to the user alone.
            if (!Check.isEmpty(ecuOffinePackageInfo.getEcuSeries())) {
                selectProperty.put("ecu_series_", ecuOffinePackageInfo.getEcuSeries());
            }

            if (!Check.isEmpty(ecuOffinePackageInfo.getEcuModel())) {
                selectProperty.put("ecu_model_", ecuOffinePackageInfo.getEcuModel());
            }
        }

        return createWhereBuilder(selectProperty);
    }

    /**
     * 当前用户权限
     *
     * @return true：拥有安全权限
     */
    public boolean hasSecurityPermissions() {
        String userName = userName();

        // 拥有安全权限
        WhereBuilder queryWhereBuilder = new WhereBuilder(RoleUserPermissionEntity.class);
        // Builds its own filter instead of using createWhereBuilder: any row of this user with
        // read_ above 0 counts.
        queryWhereBuilder.greaterThan("read_", 0).andEquals("username_", userName);

        QueryBuilder<RoleUserPermissionEntity> qureyBuilder = QueryBuilder.create(getEntityClass()).where(queryWhereBuilder);
        long queryCount = queryCount(qureyBuilder);

        // Uses a count rather than fetching rows; one matching row is enough.
        return queryCount > 0;
    }

    /**
     * 当前用户 具有的权限
     */
    public boolean hasPermission(String ecuSeries, String ecuModel, String systemDomain, String systemBranch, String func) {
        Map<String, Object> selectProperty = new HashMap<>();
        // An empty ecuSeries or ecuModel is left out of the filter, so with both empty any row of
        // the user matches.
        if (!Check.isEmpty(ecuSeries)) {
            selectProperty.put("ecu_series_", ecuSeries);
        }
        if (!Check.isEmpty(ecuModel)) {
            selectProperty.put("ecu_model_", ecuModel);
        }

        WhereBuilder queryWhereBuilder = createWhereBuilder(selectProperty);
        QueryBuilder<RoleUserPermissionEntity> queryPermissionTable = new QueryBuilder<RoleUserPermissionEntity>(RoleUserPermissionEntity.class).where(queryWhereBuilder);
        List<RoleUserPermissionEntity> selectResultList = query(queryPermissionTable);

        return !Check.isEmpty(selectResultList);
    }

    /**
     * 当前用户，查询权限
     *
     * @param powerType 权限类型
     * @return RoleUserPermissionEntity
     */
    public RoleUserPermissionEntity queryPowerTypePermission(PowerType powerType) {
        // A null type returns null before touching the database.
        if (powerType == null) {
            return null;
        }

        WhereBuilder queryWhereBuilder = createWhereBuilderByCurrentECU();
        // Narrows the current-ECU filter to the module named by the power type; the first matching
        // row is returned, or null if none match.
        queryWhereBuilder.andEquals("module_", powerType.getPowerName());

        QueryBuilder<RoleUserPermissionEntity> queryPermissionTable = new QueryBuilder<RoleUserPermissionEntity>(RoleUserPermissionEntity.class).where(queryWhereBuilder);
        List<RoleUserPermissionEntity> selectResultList = query(queryPermissionTable);

        return !Check.isEmpty(selectResultList)?selectResultList.get(0): null;
    }

    /**
     * 当前用户，查询权限
     *
     * @param powerName 权限名称
     * @return RoleUserPermissionEntity
     */
    public RoleUserPermissionEntity queryPowerTypePermission(String powerName) {
        // Same lookup keyed by a raw module name; an empty or null name returns null.
        if (Check.isEmpty(powerName)) {
            return null;
        }

        WhereBuilder queryWhereBuilder = createWhereBuilderByCurrentECU();
        queryWhereBuilder.andEquals("module_", powerName);

        QueryBuilder<RoleUserPermissionEntity> queryPermissionTable = new QueryBuilder<RoleUserPermissionEntity>(RoleUserPermissionEntity.class).where(queryWhereBuilder);
        List<RoleUserPermissionEntity> selectResultList = query(queryPermissionTable);

        return !Check.isEmpty(selectResultList)?selectResultList.get(0): null;
    }

    /**
     * 删除当前用户的数据
     *
     * @return int
     */
    public int deleteUserPermissions() {
        return deleteUserPermissions(userName());
    }

    /**
     * 删除指定用户的数据
     *
     * @param userName 用户名
     * @return int
     */
    public int deleteUserPermissions(String userName) {
        if (Check.isEmpty(userName)) {
            // An empty or null name becomes the text "null", so the delete filters on that literal
            // rather than on an empty value.
            userName = "null";
        }

        WhereBuilder queryWhereBuilder = new WhereBuilder(RoleUserPermissionEntity.class);
        queryWhereBuilder.equals("username_", userName);

        // Returns whatever the base delete returns for this filter.
        return super.delete(queryWhereBuilder);
    }

    @Override
    public int save(Collection<RoleUserPermissionEntity> models) {
        // Clears the current user's rows first, so save replaces their permission set instead of
        // adding to it; this happens even when models is null.
        deleteUserPermissions();
        final String userName = userName();

        // 存入之前将用户名信息更新
        if (models != null) {
            for (RoleUserPermissionEntity permision : models) {
                // Overwrites any user name on the incoming entities, so the saved rows belong to
                // whoever is logged in now.
                permision.setUserName(userName);
            }
        }

        return super.save(models);
    }

}
