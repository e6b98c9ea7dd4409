package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * Events of the CAN filter page. The bus name is the class name plus the Type constant.
 */
public class CanFilterEvent<T> extends BaseEventImpl<T> {

    public CanFilterEvent(Type type) {
        super(CanFilterEvent.class.getSimpleName() + "." + type.name());
    }

    /**
     * Carries the new enabled state of the filter; false switches filtering off.
     */
    public static CanFilterEvent<Boolean> disable() {
        return new CanFilterEvent<>(Type.DISABLE);
    }

    public enum Type {
        DISABLE
    }
}
