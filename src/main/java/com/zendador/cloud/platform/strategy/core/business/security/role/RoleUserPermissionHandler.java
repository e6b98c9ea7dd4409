/*
 * Answers read and write permission checks for one permission entity: every check passes while the
 * security-role switch in StrategyConfig is off, and with it on a null entity is denied and any
 * other entity decides for itself.
 */
package com.zendador.cloud.platform.strategy.core.business.security.role;

import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;

public class RoleUserPermissionHandler {

    /**
     * Read once when the handler is created; a later change to the config is not seen by handlers
     * that already exist.
     */
    private boolean isEnableSecurityRole =
            StrategyConfig.getInstance().isEnableSecurityRole() == Boolean.TRUE;

    private RoleUserPermissionEntity entity;

    public RoleUserPermissionHandler(RoleUserPermissionEntity entity) {
        this.entity = entity;
    }

    public static RoleUserPermissionHandler handle(RoleUserPermissionEntity entity) {
        return new RoleUserPermissionHandler(entity);
    }

    public boolean isEnableSecurityRole() {
        return isEnableSecurityRole;
    }

    public boolean hasReadPermission() {
        if (!isEnableSecurityRole) {
            return true;
        }
        return null == entity ? false : entity.hasReadPermission();
    }

    public boolean hasWritePermission() {
        if (!isEnableSecurityRole) {
            return true;
        }
        return null == entity ? false : entity.hasWritePermission();
    }

    /**
     * The security levels ignore the role switch and return 0 when there is no entity.
     */
    public int getReadSecurityLevel() {
        return null == entity ? 0 : entity.getRead();
    }

    public int getWriteSecurityLevel() {
        return null == entity ? 0 : entity.getWrite();
    }
}
