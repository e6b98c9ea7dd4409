package com.zendador.cloud.platform.sdk.service.api.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Path prefix of the server action an API interface or class talks to, for example "cyclopedia"
 * or "/api". Read at run time by the base actions to build each request path.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequestAction {
    String value();
}
