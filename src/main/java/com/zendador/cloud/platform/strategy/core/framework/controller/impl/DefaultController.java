/*
 * Base controller that stamps each newly created data model with the security settings of the role
 * module found on the concrete controller class.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.factory.RoleModuleFactory;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionHandler;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;

public class DefaultController<M extends DefaultDataModel>
        extends AbstractController<M> {

    private RoleModuleFactory roleModuleFactory;

    public DefaultController() {
        // getClass() returns the runtime subclass, so the role module is read from the concrete
        // controller rather than from this class.
        this.roleModuleFactory = RoleModuleFactory.reflectRoleModule(getClass());
    }

    @Override
    protected M createModel() {
        M data = super.createModel();
        // A null model from the parent is returned unchanged. Otherwise the permission handler for
        // the role module supplies the security flag and the read and write levels.
        if(data != null) {
            String roleModule = roleModuleFactory.getValue();
            RoleUserPermissionHandler roleUserPermissionHandler = RoleUserPermissionManager.getInstance().getRoleUserPermissionHandler(roleModule);
            data.setHasSecurityPermission(roleUserPermissionHandler.isEnableSecurityRole());
            data.setReadSecurityLevel(roleUserPermissionHandler.getReadSecurityLevel());
            data.setWriteSecurityLevel(roleUserPermissionHandler.getWriteSecurityLevel());
        }
        return data;
    }

}
