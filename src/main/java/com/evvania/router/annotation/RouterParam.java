package com.evvania.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that {@link com.evvania.router.Router#inject} fills from the extra with this
 * name. String, int, long, float, double and boolean fields are supported; a text value is
 * converted to the field's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RouterParam {

    /**
     * Name of the extra (or URL query parameter) to read.
     */
    String value();
}
