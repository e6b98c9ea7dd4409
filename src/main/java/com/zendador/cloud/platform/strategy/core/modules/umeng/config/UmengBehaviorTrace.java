package com.zendador.cloud.platform.strategy.core.modules.umeng.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method whose successful call is an analytics event, or a behavior class whose instances
 * describe one. eventId names the event; when it is left at the default, the type's id is used.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface UmengBehaviorTrace {

    String eventId() default EventType.DEFAULT_EVENT_ID;

    EventType type() default EventType.DEFAULT;
}
