package com.evvania.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the route keys an activity answers to. The route tables in the RouterInitializer
 * classes map these same keys to the annotated activity.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterName {

    /**
     * One or more route keys, matched literally ('$' and case included).
     */
    String[] value();
}
