/*
 * Runtime-retained annotation for types, carrying a single boolean flag, Support, that defaults to
 * true.
 */
package com.example.knowledgerepository.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SIHSupportKnowledge {

    boolean Support() default true;
}
