package com.zendador.cloud.platform.strategy.core.business.binding.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The view panel (a RoutingTable key) a remote activity shows; it names the page in task records
 * and remote replay. Read by ViewPnlFactory.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresViewPnl {
    String value();
}
