package com.evvania.sqlite.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the long field that holds the row id. The column is an auto-increment primary key; a
 * value of 0 or less means the entity has not been stored yet, and storing it assigns a new id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
