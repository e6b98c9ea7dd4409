package com.zendador.cloud.platform.strategy.core.business.binding.factory;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;

/**
 * Permission module of a controller, from its {@link RequiresRoleModule}.
 */
public class RoleModuleFactory {

    private final String value;

    private RoleModuleFactory(String value) {
        this.value = value;
    }

    public static RoleModuleFactory reflectRoleModule(Class<?> controllerClass) {
        RequiresRoleModule annotation = controllerClass == null ? null : controllerClass.getAnnotation(RequiresRoleModule.class);
        return new RoleModuleFactory(annotation == null ? null : annotation.power().getPowerName());
    }

    /**
     * The PowerType name, e.g. "dtc"; null for a controller without a module, which then finds no
     * permission entry.
     */
    public String getValue() {
        return value;
    }
}
