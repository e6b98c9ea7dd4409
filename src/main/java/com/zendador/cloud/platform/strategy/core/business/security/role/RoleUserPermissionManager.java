/*
 * Lazily created singleton in front of RoleUserPermissionTableDao that saves and clears user
 * permission rows and answers permission checks for an ECU, a vehicle or a named power type.
 * Power-type checks go through RoleUserPermissionHandler, so they follow the security-role switch,
 * while the ECU and vehicle checks ask the DAO directly whatever the switch says. Each save or
 * clear first replaces the DAO with a new instance.
 */
package com.zendador.cloud.platform.strategy.core.business.security.role;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.dao.RoleUserPermissionTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;

import java.util.List;

public class RoleUserPermissionManager {

    private RoleUserPermissionTableDao mTableDao;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RoleUserPermissionManager mInstance;

    private RoleUserPermissionManager() {
        _init();
    }

    public static RoleUserPermissionManager getInstance() {
        if(null == mInstance) {
            synchronized (RoleUserPermissionManager.class) {
                if(null == mInstance) {
                    mInstance = new RoleUserPermissionManager();
                }
            }
        }
        return  mInstance;
    }

    /**
     * Creates a new DAO on every call; the constructor, initSecurityPermission, clearPermissions
     * and savePermissions all come through here, so the field is set from construction onward.
     */
    private void _init() {
        mTableDao = new RoleUserPermissionTableDao();
    }

    public void initSecurityPermission() {
        _init();
    }

    public boolean isEnableSecurityRole() {
        return Boolean.TRUE.equals(StrategyConfig.getInstance().isEnableSecurityRole());
    }

    /**
     * A null ECU is denied without a query; otherwise only series and model are passed and the
     * three vehicle arguments are null.
     */
    public boolean hasPermission(EcuInfoEntity ecuInfo) {
        if(null == ecuInfo) {
            return false;
        }

        return mTableDao.hasPermission(ecuInfo.ecuSeries, ecuInfo.ecuModel,
                null, null, null);
    }

    /**
     * A null vehicle is denied; otherwise the ECU series argument is null and the ECU model plus
     * vehicle series, model and config are passed.
     */
    public boolean hasPermission(VehicleInfoEntity vehicleInfo) {
        if(null == vehicleInfo) {
            return false;
        }

        return mTableDao.hasPermission(null, vehicleInfo.ecuModel, vehicleInfo.vehicleSeries,
                vehicleInfo.vehicleModel, vehicleInfo.vehicleConfig);
    }

    public void clearPermissions() {
        _init();
        mTableDao.deleteUserPermissions();
    }

    public void savePermissions(List<RoleUserPermissionEntity> roleList) {
        _init();
        mTableDao.save(roleList);
    }

    /**
     * A null powerType throws NullPointerException before the DAO is asked.
     */
    public RoleUserPermissionEntity getRoleUserPermissionEntity(PowerType powerType) {
        return getRoleUserPermissionEntity(powerType.getPowerName());
    }

    public RoleUserPermissionEntity getRoleUserPermissionEntity(String powerName) {
        return mTableDao.queryPowerTypePermission(powerName);
    }

    public RoleUserPermissionHandler getRoleUserPermissionHandler(PowerType powerType) {
        return getRoleUserPermissionHandler(powerType.getPowerName());
    }

    /**
     * Wraps whatever the query returns, including null, so a missing row is handled by the
     * handler's null rules.
     */
    public RoleUserPermissionHandler getRoleUserPermissionHandler(String powerName) {
        return RoleUserPermissionHandler.handle(getRoleUserPermissionEntity(powerName));
    }

    public boolean hasPermission(PowerType powerType) {
        return hasPermission(powerType.getPowerName());
    }

    /**
     * Only read permission decides; with the role switch off this is true even when no row exists
     * for powerName.
     */
    public boolean hasPermission(String powerName) {
        return getRoleUserPermissionHandler(powerName).hasReadPermission();
    }
}
