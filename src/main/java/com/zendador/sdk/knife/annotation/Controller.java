package com.zendador.sdk.knife.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a controller implementation and the key it is registered under. The generated
 * Knife$$...$$ControllerLoader classes add one instance per marked class under this name.
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Controller {

    /** Key the controller is registered and looked up by. */
    String name();
}
