package com.zendador.cloud.platform.strategy.core.modules.umeng.config;

/**
 * Event kinds of UmengBehaviorTrace. DEFAULT stands for an event without its own id; such events
 * are reported with the traced class and method as parameters.
 */
public enum EventType {

    DEFAULT(EventType.DEFAULT_EVENT_ID);

    /** The id of DEFAULT, also the default of UmengBehaviorTrace.eventId. */
    public static final String DEFAULT_EVENT_ID = "app.behavior.default";

    private final String eventId;

    EventType(String eventId) {
        this.eventId = eventId;
    }

    public String eventId() {
        return eventId;
    }
}
