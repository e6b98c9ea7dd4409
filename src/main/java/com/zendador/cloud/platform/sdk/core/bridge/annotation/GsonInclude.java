package com.zendador.cloud.platform.sdk.core.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a transient field that GsonConvertFactory still writes to and reads from JSON.
 * GsonIgnore wins when a field carries both.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GsonInclude {
}
