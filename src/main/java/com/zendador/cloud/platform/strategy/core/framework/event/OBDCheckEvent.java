package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * Events of the annual survey OBD check. The bus name is the class name plus the Type constant.
 */
public class OBDCheckEvent extends BaseEventImpl<Void> {

    public OBDCheckEvent(Type type) {
        super(OBDCheckEvent.class.getSimpleName() + "." + type.name());
    }

    /**
     * Tells the check page that the report result is ready to show.
     */
    public static OBDCheckEvent setCheckResult() {
        return new OBDCheckEvent(Type.SET_CHECK_RESULT);
    }

    public enum Type {
        SET_CHECK_RESULT
    }
}
