package com.zendador.sdk.knife.annotation.singleton;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that is shared through one process-wide instance, handed out by its
 * ...InstanceFactory (for example SihEcuConnectDaoInstanceFactory).
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Singleton {
}
