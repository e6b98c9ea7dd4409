package com.zendador.cloud.platform.strategy.core.modules.umeng.event;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics behavior. Its event id comes from the UmengBehaviorTrace on the concrete class;
 * its parameters are added by the class's factory method.
 */
public class BaseUmengBehaviorImpl {

    private final Map<String, String> params = new HashMap<>();

    /**
     * A null value is stored as an empty string, so the key is still reported.
     */
    public void addParam(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * The event id of the UmengBehaviorTrace on this class, or null when it has none.
     */
    public String getEventId() {
        UmengBehaviorTrace trace = getClass().getAnnotation(UmengBehaviorTrace.class);
        return trace != null ? trace.eventId() : null;
    }
}
