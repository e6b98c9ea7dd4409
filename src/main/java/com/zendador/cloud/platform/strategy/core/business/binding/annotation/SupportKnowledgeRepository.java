package com.zendador.cloud.platform.strategy.core.business.binding.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity that offers the knowledge repository button; with support = false the
 * button stays hidden.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SupportKnowledgeRepository {
    boolean support() default true;
}
