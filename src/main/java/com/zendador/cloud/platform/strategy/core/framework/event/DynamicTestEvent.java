package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * Events of the dynamic test page. The bus name is the class name plus the Type constant.
 */
public class DynamicTestEvent<T> extends BaseEventImpl<T> {

    public DynamicTestEvent(Type type) {
        super(DynamicTestEvent.class.getSimpleName() + "." + type.name());
    }

    /**
     * true shows the cylinder deactivation tips, false hides them.
     */
    public static DynamicTestEvent<Boolean> startCylinderDeactivationTips() {
        return new DynamicTestEvent<>(Type.START_CYLINDER_DEACTIVATION_TIPS);
    }

    public static DynamicTestEvent<Void> readTestInfo() {
        return new DynamicTestEvent<>(Type.READ_TEST_INFO);
    }

    public enum Type {
        START_CYLINDER_DEACTIVATION_TIPS,
        READ_TEST_INFO
    }
}
