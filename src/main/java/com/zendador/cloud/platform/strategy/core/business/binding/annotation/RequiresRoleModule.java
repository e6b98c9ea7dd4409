package com.zendador.cloud.platform.strategy.core.business.binding.annotation;

import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The permission module whose security levels a controller puts into the data models it creates.
 * Read by RoleModuleFactory.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresRoleModule {
    PowerType power();
}
