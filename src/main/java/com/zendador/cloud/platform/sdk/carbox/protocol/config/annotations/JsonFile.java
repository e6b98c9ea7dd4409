package com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the JSON file in the car box directory that a result class is parsed from. Read at run
 * time by JsonFileHelper.obtainJsonFileType.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsonFile {
    JsonFileType value();
}
