package com.zendador.cloud.platform.strategy.core.modules.umeng;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.EventType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one analytics event, from a behavior object or a plain event id, and reports it through
 * UmengAnalyticsAgent on exec.
 */
public class UmengBehaviorCollector {

    private final Context context;
    private String eventId;
    private BaseUmengBehaviorImpl behavior;

    private UmengBehaviorCollector(Context context) {
        this.context = context;
    }

    public static UmengBehaviorCollector create(Context context) {
        return new UmengBehaviorCollector(context);
    }

    public UmengBehaviorCollector setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public UmengBehaviorCollector setBehavior(BaseUmengBehaviorImpl behavior) {
        this.behavior = behavior;
        return this;
    }

    /**
     * An id set with setEventId wins over the behavior's id; with neither, the DEFAULT id is used.
     * The behavior's parameters are sent when it has any.
     */
    public void exec() {
        String id = eventId;
        Map<String, String> params = new HashMap<>();
        if (behavior != null) {
            if (id == null) {
                id = behavior.getEventId();
            }
            params.putAll(behavior.getParams());
        }
        if (id == null || id.isEmpty()) {
            id = EventType.DEFAULT.eventId();
        }
        if (params.isEmpty()) {
            UmengAnalyticsAgent.onEvent(context, id);
        } else {
            UmengAnalyticsAgent.onEvent(context, id, params);
        }
    }
}
